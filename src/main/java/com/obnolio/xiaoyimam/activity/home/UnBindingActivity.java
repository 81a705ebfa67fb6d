/*
 * Screen with no behaviour of its own; onCreate only runs BaseActivity's setup.
 */
package com.obnolio.xiaoyimam.activity.home;

import android.os.Bundle;

import com.obnolio.xiaoyimam.base.activity.BaseActivity;

public class UnBindingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
