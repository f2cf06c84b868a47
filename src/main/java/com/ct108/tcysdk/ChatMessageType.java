/*
 * A chat message is either plain text or an emotion.
 */
package com.ct108.tcysdk;

public enum ChatMessageType {
	TXT, EMOTION
}
