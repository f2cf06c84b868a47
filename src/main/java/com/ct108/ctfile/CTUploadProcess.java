package com.ct108.ctfile;

/**
 * What an upload reports: its progress, then the key the file cloud keeps the file under, or the
 * error.
 */
public interface CTUploadProcess {
    /**
     * CTCloudFds always passes a null fileKey here and to onFailed.
     */
    void onUploading(String fileKey, int uploadedSize, int totalSize);

    void onSuccessed(String fileKey);

    void onFailed(String fileKey, String error);
}
