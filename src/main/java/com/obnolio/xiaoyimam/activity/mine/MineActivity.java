/*
 * Inflates the mineactivity layout as its whole content and adds no behaviour of its own beyond
 * AppCompatActivity.
 */
package com.obnolio.xiaoyimam.activity.mine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obnolio.xiaoyimam.R;

/**
 * 我的界面
 */

public class MineActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mineactivity);
    }
}
