/*
 * Whether a message was sent by this user or received.
 */
package com.beldaro.chat.ctchatenum;

public enum Direct {
	SEND, RECEIVE
}
