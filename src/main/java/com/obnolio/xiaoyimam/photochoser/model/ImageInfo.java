package com.obnolio.xiaoyimam.photochoser.model;

/**
 * One picked or captured picture, by file path.
 */
public class ImageInfo {

    public String imagePath;

    private boolean compressed;

    public ImageInfo(String path) {
        this.imagePath = path;
    }

    public boolean isCompressed() {
        return compressed;
    }
}
