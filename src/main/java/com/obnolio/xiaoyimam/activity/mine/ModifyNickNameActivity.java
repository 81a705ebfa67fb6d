/*
 * Edits the user's nickname. The field is prefilled from the "nick" extra, and the top bar's Save
 * text starts UpdateNickPresenter, which can get the text from getUserNick. On updateSuccess the
 * nick is stored under "user_nick" in Settings and returned to the caller with RESULT_FIRST_USER
 * and a "nick" extra. A text watcher takes the Save listener away while the field is empty or 20
 * or more characters long.
 */
package com.obnolio.xiaoyimam.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.base.activity.BaseActivity;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.mvp.contract.SettingContract;
import com.obnolio.xiaoyimam.mvp.presenter.setting.UpdateNickPresenter;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.StringsUtils;

/**
 * 修改昵称
 */

public class ModifyNickNameActivity extends BaseActivity implements SettingContract.UPdateNick {
    private EditText mEtModifyNick;
    private MultipleTopBar mMultipleTopBar;
    private UpdateNickPresenter mUpdateNickPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        mMultipleTopBar = findViewById(R.id.multipleTopBar);
        mEtModifyNick = findViewById(R.id.et_modify_nick);
    }

    @Override
    public void initListener() {
        super.initListener();
        saveListener();
        mMultipleTopBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reports RESULT_OK with no data, so the caller gets no new nick this way.
                setResult(RESULT_OK);
                finish();
            }
        });
        mEtModifyNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing the 20th character alerts and takes the Save listener away; deleting back
                // to 19 restores it, and an empty field also leaves Save without a listener.
                if (s.length() > 0) {
                    if (s.length() >= 20) {
                        MiscUtils.alert("已超过20字符啦，请注意~");
                        mMultipleTopBar.getRightTxtView().setOnClickListener(null);
                    } else {
                        saveListener();
                    }
                } else {
                    mMultipleTopBar.getRightTxtView().setOnClickListener(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 保存点击响应
     */

    private void saveListener() {
        // Each call replaces the earlier listener, so calling it again is harmless. The empty
        // check still guards a click on blank text.
        mMultipleTopBar.getRightTxtView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nick = mEtModifyNick.getText().toString();
                if (StringsUtils.isNotEmpty(nick)) {
                    mUpdateNickPresenter.subscribe();
                } else {
                    MiscUtils.alert("不能为空哦～");
                }
            }
        });

    }

    @Override
    public void updateSuccess() {
        String nick = mEtModifyNick.getText().toString();
        // Stored locally only after the presenter reports success, then handed back to the caller.
        Settings.set("user_nick", nick);
        Intent intent = new Intent(ModifyNickNameActivity.this, UserInfoSettingActivity.class);
        intent.putExtra("nick", nick);
        setResult(RESULT_FIRST_USER, intent);
        finish();
    }

    @Override
    public void initData() {
        super.initData();
        String nick = getIntent().getStringExtra("nick");
        if (StringsUtils.isNotEmpty(nick)) {
            mEtModifyNick.setText(nick);
            // Save is armed only when a prefilled nick exists.
            saveListener();
        }
        mMultipleTopBar.getRightTxtView().setVisibility(View.VISIBLE);
        mMultipleTopBar.getRightTxtView().setText("保存");
        mMultipleTopBar.getTitleView().setText("修改昵称");
        mMultipleTopBar.getLeftView().setVisibility(View.VISIBLE);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        mUpdateNickPresenter = new UpdateNickPresenter<>(this);
    }

    @Override
    public String getUserNick() {
        // Current field text, given through the contract as the nick to save.
        return MiscUtils.getTextContent(mEtModifyNick);
    }
}
