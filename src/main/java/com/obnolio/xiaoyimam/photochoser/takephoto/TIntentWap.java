package com.obnolio.xiaoyimam.photochoser.takephoto;

import android.content.Intent;

/**
 * An intent paired with the request code it is started for.
 */
public class TIntentWap {

    private final Intent intent;

    private final int requestCode;

    public TIntentWap(Intent intent, int requestCode) {
        this.intent = intent;
        this.requestCode = requestCode;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
