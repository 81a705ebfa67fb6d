/*
 * Shows an about screen whose version, business text and service QQ number come from intent
 * extras. It offers a copy action for the QQ number and a link that opens the user agreement page
 * in a web screen. The copy button is shown only when a QQ number was passed, and the clipboard
 * service is looked up on the first copy.
 */
package com.obnolio.xiaoyimam.activity.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.base.activity.BaseActivity;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.StringsUtils;
import com.obnolio.xiaoyimam.utils.WebIntent;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private MultipleTopBar mMultipleTopBar;
    private TextView mTvName, mTvQq, mTvCopy, mTvWork, mTvUserAgreement;
    private ClipboardManager mClipboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mMultipleTopBar = (MultipleTopBar) findViewById(R.id.MultipleTopBar);


        // Shows the top bar's left view and makes it close the screen.
        mMultipleTopBar.getLeftView().setVisibility(View.VISIBLE);
        mMultipleTopBar.getTitleView().setText("关于我们");

        mMultipleTopBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvQq = (TextView) findViewById(R.id.tv_qq);
        mTvCopy = (TextView) findViewById(R.id.tv_copy);
        mTvWork = (TextView) findViewById(R.id.tv_work);
        mTvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
    }

    @Override
    public void initListener() {
        super.initListener();
        mTvCopy.setOnClickListener(this);
        mTvUserAgreement.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();

    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        String version = intent.getStringExtra("version");
        // A missing or empty extra leaves whatever text the layout supplies.
        if (StringsUtils.isNotEmpty(version)) {
            mTvName.setText(version);
        }
        String business = intent.getStringExtra("business");
        if (StringsUtils.isNotEmpty(business)) {
            mTvWork.setText(business);
        }
        String service_qq = intent.getStringExtra("service_qq");
        // The copy button is visible only when a non-empty QQ number was passed.
        if (StringsUtils.isNotEmpty(service_qq)) {
            mTvCopy.setVisibility(View.VISIBLE);
            mTvQq.setText(service_qq);
        } else {
            mTvCopy.setVisibility(View.GONE);
        }

    }

    /**
     * 剪切到粘贴板
     */
    private void copyFromText(String content) {
        // The clipboard service is fetched on the first copy and reused after that.
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }

        // The label only describes the clip; the pasted text is the content argument.
        ClipData clip = ClipData.newPlainText("bindingCode", content);
        mClipboard.setPrimaryClip(clip);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_copy == id) {

            // The text is trimmed before the check, so a blank or whitespace-only number shows the
            // empty-content alert instead of copying.
            String content = mTvQq.getText().toString().trim();
            if (StringsUtils.isNotEmpty(content)) {

                copyFromText(content);
                MiscUtils.alert("复制成功");
            } else {
                MiscUtils.alert("内容为空不能复制");
            }


        }

        if (R.id.tv_user_agreement == id) {

            // Opens the agreement page through WebIntent with the title bar turned on.
            WebIntent intent = new WebIntent(this);
            intent.setPageUrl("https://www.app.example/agreement_ma.html");
            intent.setTitleBar(true);
            startActivity(intent);
        }
    }
}
