/*
 * Base for progress receivers; HttpDownloader.downloadFile calls setSize with each chunk's byte
 * count.
 */
package com.ct108.tcysdk.http.base;

public abstract class DownloadProgressListener {
	final HttpDownloader downloader;
	public DownloadProgressListener(HttpDownloader downloader){
		this.downloader = downloader;
	}
	public abstract void setSize(int size);
}
