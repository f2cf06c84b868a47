/*
 * Downloads one URL to a file under external storage. The connection is opened once in the
 * constructor with Accept-Encoding set to identity, so bytes are stored as sent. downloadFile then
 * streams them to disk in 1 KB chunks, reporting each chunk's size to a DownloadProgressListener
 * and returning 1 or 0.
 */
package com.ct108.tcysdk.http.base;

import android.os.Environment;

import com.ct108.tcysdk.tools.LogTcy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {
	
	private String mUrl;
    private String mFileStorageDir;
    private HttpURLConnection mHttpUrlConnection;

    public HttpDownloader(String url) {
    	super();
    	mUrl = url;
    	
    	mFileStorageDir = Environment.getExternalStorageDirectory() + "/";
    	// If opening fails this stays null; downloadFile then throws inside its try and returns 0.
    	mHttpUrlConnection = openConnection();
    }
    
    private HttpURLConnection openConnection() {
    	HttpURLConnection urlConnection = null;
		try {
			urlConnection = (HttpURLConnection) new URL(mUrl).openConnection();
			urlConnection.setRequestProperty("Accept-Encoding", "identity");
		} catch (Exception e){ 
			e.printStackTrace(); 
		}
    	return urlConnection;
    }

    /**
     * 下载文件
     * @param dir  保存文件的目录（带“/”结束）
     * @param fileName   保存的文件名
     * @return 成功返回1，失败返回0
     */
    public int downloadFile(String dir, String fileName, DownloadProgressListener listener) {
		// Paths are plain concatenation, so dir must end with '/': "app/" plus "a.png" gives
		// <storage>/app/a.png.
		File dirFile = new File(mFileStorageDir + dir);
		if (!dirFile.exists()){
			dirFile.mkdirs();
			LogTcy.LogD(mFileStorageDir + dir);
		}
		
		File myCaptureFile = new File(mFileStorageDir + dir + fileName);
		FileOutputStream fos = null;  
		try{
			LogTcy.LogI("" + mHttpUrlConnection.getContentLength());

			int byteread = 0;
			InputStream is = mHttpUrlConnection.getInputStream();
			myCaptureFile.createNewFile();
			fos = new FileOutputStream(myCaptureFile); 
			byte[] buffer = new byte[1024];
			while ((byteread = is.read(buffer)) != -1) {
				fos.write(buffer, 0, byteread);
				// Passes this chunk's byte count, not a running total, so listeners must sum the
				// values themselves.
				listener.setSize(byteread);
			}
			is.close();
			LogTcy.LogI("" + myCaptureFile.length());
			return 1;
		} catch(Exception e) {
			return 0;
		} finally {

			if (fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
