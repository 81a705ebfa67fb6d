package com.obnolio.xiaoyimam.photochoser.takephoto;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * The activity that starts pickers and receives their results.
 */
public class MContextWrap {

    private final Activity activity;

    private MContextWrap(Activity activity) {
        this.activity = activity;
    }

    public static MContextWrap of(Activity activity) {
        return new MContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Only activities are wrapped, so there is never a fragment to start from.
     */
    public Fragment getFragment() {
        return null;
    }
}
