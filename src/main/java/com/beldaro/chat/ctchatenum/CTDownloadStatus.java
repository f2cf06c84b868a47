/*
 * The states a download can be in, from pending to finished.
 */
package com.beldaro.chat.ctchatenum;

public enum CTDownloadStatus {
	DOWNLOADING, SUCCESSED, FAILED, PENDING
}
