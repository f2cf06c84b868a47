/*
 * Message content kinds; stored admin messages are always rebuilt as TXT.
 */
package com.beldaro.chat.ctchatenum;

public enum Type {
TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD;
}
