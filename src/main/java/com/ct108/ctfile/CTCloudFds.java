/*
 * Uploads a local file to the file cloud over HTTP: asyncUpload starts a thread that runs upload
 * and reports its key or failure to the CTUploadProcess. The setters must run first, since upload
 * reads the app id, user id, token and debug flag when it builds the request.
 */
package com.ct108.ctfile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The file cloud's client: uploads a file into a folder of the cloud as the user, on a thread of
 * its own, and reports to the CTUploadProcess.
 */
public class CTCloudFds {
    private static final String DEBUG_UPLOAD_URL = "http://fds.debug.example:1505/file/upload";
    private static final String RELEASE_UPLOAD_URL = "https://fds.example/file/upload";
    private static final int CHUNK = 8192;

    private String appId;
    private int userId;
    private String userToken;
    private boolean debug;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setIsDebug(boolean debug) {
        this.debug = debug;
    }

    public void asyncUpload(final String localPath, final String dir, final CTUploadProcess process) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every callback runs on this new thread, not on the caller's.
                    process.onSuccessed(upload(new File(localPath), dir, process));
                } catch (IOException | JSONException e) {
                    // The failure has no file key; only I/O and JSON errors reach here.
                    process.onFailed(null, e.getMessage());
                }
            }
        }).start();
    }

    /** The key of the uploaded file; the cloud's refusal is thrown with its message. */
    private String upload(File file, String dir, CTUploadProcess process) throws IOException, JSONException {
        // The folder and file name go URL-encoded in the query, and the debug flag picks the host.
        String url = (debug ? DEBUG_UPLOAD_URL : RELEASE_UPLOAD_URL) + "?dir=" + URLEncoder.encode(dir, "UTF-8")
                + "&name=" + URLEncoder.encode(file.getName(), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Fixed-length streaming sends the file's size as the length and streams the body instead
        // of buffering it.
        connection.setFixedLengthStreamingMode(file.length());
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.setRequestProperty("Authorization", "CtUserAuth UserID=" + userId + "&AppID=" + appId + "&AccessToken=" + userToken);
        int total = (int) file.length();
        int sent = 0;
        try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
            byte[] buffer = new byte[CHUNK];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                sent += n;
                // Progress comes after each chunk of up to 8192 bytes, with no key yet; a
                // 20000-byte file reports 8192, 16384, then 20000.
                process.onUploading(null, sent, total);
            }
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // An error HTTP status makes getInputStream throw, which ends the upload as a failure.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[CHUNK];
            int n;
            while ((n = in.read(buffer)) != -1) {
                reply.write(buffer, 0, n);
            }
        }
        JSONObject json = new JSONObject(reply.toString("UTF-8"));
        // A reply without StatusCode reads as -1 and counts as a refusal, like any code but 0.
        if (json.optInt("StatusCode", -1) != 0) {
            throw new IOException(json.optString("Message"));
        }
        return json.getJSONObject("Data").getString("FileKey");
    }
}
