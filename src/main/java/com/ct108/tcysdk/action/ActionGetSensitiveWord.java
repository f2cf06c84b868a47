/*
 * Checks with the server for the sensitive-word list. When the "Sensitiveword" preferences say a
 * download is wanted, it fetches the file at the stored URL on a background thread. Download
 * progress is tracked in the same preferences: the success flag is cleared before the download
 * starts and set only when the downloader reports status 1, so a failed or interrupted download
 * leaves it false.
 */
package com.ct108.tcysdk.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.http.SocialApi;
import com.ct108.tcysdk.http.base.DownloadProgressListener;
import com.ct108.tcysdk.http.base.HttpDownloader;
import com.ct108.tcysdk.tools.LogTcy;

import java.util.HashMap;

public class ActionGetSensitiveWord implements MCallBack {
    public void getSensitiveWord() {
        SocialApi.getSensitiveWords(this);
    }

    public void onCompleted(int callbackCode, String description, HashMap<String, Object> dataObj) {
        if (callbackCode == 0) {
            SharedPreferences sp = Tcysdk.getInstance().getTopContext().getSharedPreferences("Sensitiveword", Context.MODE_PRIVATE);
            boolean isDownload = sp.getBoolean("isDownload", false);
            if (isDownload) {
                String url = sp.getString("url", "");
                downloadSensitiveWord(url);
            }
        }
    }


    /**
     * commit writes synchronously, so the flag is stored before the download starts or before the
     * thread ends.
     */
    final void setDownloadStatus(boolean isSuccess) {
        SharedPreferences sp = Tcysdk.getInstance().getTopContext().getSharedPreferences("Sensitiveword", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isDownloadSuccessed", isSuccess);
        editor.commit();
    }

    public void downloadSensitiveWord(final String url) {
        // Runs off the calling thread because downloadFile returns only once the download has
        // finished, with its status.
        new Thread(new Runnable() {
            public void run() {
                Log.d("TCYSDK", "开始下载敏感词库");
                setDownloadStatus(false);
                HttpDownloader httpDown = new HttpDownloader(url);
                int status = httpDown.downloadFile("tcy/tcysdk/", "SensitiveWord.txt", new DownloadProgressListener(httpDown) {
                    public void setSize(int size) {
                    }
                });
                LogTcy.LogD("敏感词下载状态:" + Integer.toString(status));
                if (status == 1) {
                    setDownloadStatus(true);
                }
            }
        }).start();
    }
}
