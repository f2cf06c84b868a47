/*
 * The states of a message: created, in progress, succeeded or failed.
 */
package com.beldaro.chat.ctchatenum;

public enum Status {
	SUCCESS, FAIL, INPROGRESS, CREATE
}
