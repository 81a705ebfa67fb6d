/*
 * Holds the pictures from one take or pick. The two factories build it from a single ImageInfo,
 * put into a new one-item list, or from a list the caller already has.
 */
package com.obnolio.xiaoyimam.photochoser.model;

import java.util.ArrayList;

/**
 * The pictures one take/pick delivered to TakePhotoResultCallback.
 */
public class ImgSelectorResult {

    private final ArrayList<ImageInfo> images;

    private ImgSelectorResult(ArrayList<ImageInfo> images) {
        this.images = images;
    }

    public static ImgSelectorResult of(ImageInfo image) {
        ArrayList<ImageInfo> images = new ArrayList<>();
        images.add(image);
        return new ImgSelectorResult(images);
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show in this result.
     */
    public static ImgSelectorResult of(ArrayList<ImageInfo> images) {
        return new ImgSelectorResult(images);
    }

    public ArrayList<ImageInfo> getImages() {
        return images;
    }
}
