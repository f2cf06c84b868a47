package com.uc108.ctimageloader.data;

/**
 * A loaded image: whose it is, where it came from, at which size, and its local file.
 */
public class ImageData {
    public String userid;
    public String url;
    public String size;
    /**
     * Null when the disk cache held no file for the image.
     */
    public String localPath;
}
