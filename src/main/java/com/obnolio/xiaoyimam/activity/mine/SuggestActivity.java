/*
 * Feedback form: the user types text, and the Submit button subscribes AddFeedBackPresenter, which
 * reads that text through getContent. The screen closes when the presenter reports success through
 * sendSuccess. A text watcher warns once the text reaches 200 characters.
 */
package com.obnolio.xiaoyimam.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.base.activity.BaseActivity;
import com.obnolio.xiaoyimam.mvp.contract.SettingContract;
import com.obnolio.xiaoyimam.mvp.presenter.setting.AddFeedBackPresenter;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;
import com.obnolio.xiaoyimam.utils.MiscUtils;

/**
 * 意见反馈
 */
public class SuggestActivity extends BaseActivity implements SettingContract.getUserContent {
    private AddFeedBackPresenter mAddFeedBackPresenter;
    private MultipleTopBar mTopBar;
    private EditText mEtSuggestContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mEtSuggestContent = (EditText) findViewById(R.id.et_suggest_content);
        mTopBar = (MultipleTopBar) findViewById(R.id.top_bar);
        mTopBar.getLeftView().setVisibility(View.VISIBLE);
        mTopBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBar.getTitleView().setText("意见反馈");
        mTopBar.getRightTxtView().setText("提交");
        mTopBar.getRightTxtView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no empty check here, so whatever getContent returns is what the
                // presenter receives.
                mAddFeedBackPresenter.subscribe();
            }
        });
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        mAddFeedBackPresenter = new AddFeedBackPresenter(this);
    }

    @Override
    public void initListener() {
        super.initListener();
        mEtSuggestContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every change while the length is 200 or more, so each further
                // keystroke repeats the alert; the text itself is not shortened.
                if (s.length() >= 200) {
                    MiscUtils.alert("不能超过200字哦~");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public String getContent() {
        // Read through MiscUtils.getTextContent at the moment the presenter asks for it.
        return MiscUtils.getTextContent(mEtSuggestContent);
    }

    @Override
    public void sendSuccess() {
        // Apart from the back arrow, this is the only path that closes the screen.
        finish();
    }

}
