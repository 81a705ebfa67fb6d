package com.obnolio.xiaoyimam.photochoser.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Starts PhotoPickerActivity, the in-app picture selector.
 */
public class SelectedPhotoIntent extends Intent {

    public SelectedPhotoIntent(Activity activity) {
        super(activity, PhotoPickerActivity.class);
    }

    /**
     * 0 single (the picture goes through the crop screen), 1 multi.
     */
    public void setSelectModel(int model) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, model);
    }

    /**
     * Kept with the request; the selector offers no camera entry.
     */
    public void setShowCarema(boolean show) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, show);
    }

    public void setMaxTotal(int total) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_COUNT, total);
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_DEFAULT_SELECTED_LIST, paths);
    }
}
