/*
 * Shows the knowledge screen by inflating the knowledgeactivity layout when the activity is
 * created; it keeps no state and sets no listeners.
 */
package com.obnolio.xiaoyimam.activity.knowledge;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obnolio.xiaoyimam.R;

public class KnowledgeActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledgeactivity);

    }
}
