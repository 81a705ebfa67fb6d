/*
 * Edits a remark name for the record given by the "GUid", "birthdayMa" and "num" intent extras.
 * initData reads the extras. The Save text button subscribes MaUpdateGirlInfoPresenter only when
 * the field is non-empty. The contract getters supply the name, birthday and id, and
 * updateAfterFinish returns the name to the caller with result code 2000 and closes the screen.
 */
package com.obnolio.xiaoyimam.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obnolio.xiaoyimam.R;
import com.obnolio.xiaoyimam.base.activity.BaseActivity;
import com.obnolio.xiaoyimam.database.Settings;
import com.obnolio.xiaoyimam.mvp.contract.MineContract;
import com.obnolio.xiaoyimam.mvp.presenter.mine.MaUpdateGirlInfoPresenter;
import com.obnolio.xiaoyimam.topbar.MultipleTopBar;
import com.obnolio.xiaoyimam.utils.MiscUtils;
import com.obnolio.xiaoyimam.utils.StringsUtils;

/**
 * 备注姓名 Activity
 */
public class RemarkGirlActivity extends BaseActivity implements MineContract.UpdateRemarksNick {
    private MaUpdateGirlInfoPresenter maUpdateGirlInfoPresenter;
    private MultipleTopBar topBar;
    private EditText etRemarkNick;
    private String gUid;
    private String birthdayMa;
    /**
     * Slot number from the "num" extra; it is 0 when the extra is absent, which matches neither
     * stored key.
     */
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        etRemarkNick = (EditText) findViewById(R.id.et_remark_nick);

        topBar = (MultipleTopBar) findViewById(R.id.multipleTopBar);
        topBar.getLeftView().setVisibility(View.VISIBLE);
        topBar.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topBar.getTitleView().setText("备注姓名");
        topBar.getRightTxtView().setText("保存");
        topBar.getRightTxtView().setTextColor(this.getResources().getColor(R.color.xym_M_main_color));
        topBar.getRightTxtView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field shows an alert instead of contacting the presenter.
                if (etRemarkNick.getText().toString().length() > 0) {
                    maUpdateGirlInfoPresenter.subscribe();
                } else {
                    MiscUtils.alert("不能为空哦");
                }
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        maUpdateGirlInfoPresenter = new MaUpdateGirlInfoPresenter(this);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        gUid = intent.getStringExtra("GUid");
        birthdayMa = intent.getStringExtra("birthdayMa");
        num = intent.getIntExtra("num", 0);
    }


    @Override
    public void updateAfterFinish() {
        // The caller receives the edited text under "remarkNick" and must check for result code
        // 2000.
        setResult(2000, new Intent().putExtra("remarkNick", MiscUtils.getTextContent(etRemarkNick)));
        finish();
    }

    @Override
    public String getGirlRemark() {
        String nickName = MiscUtils.getTextContent(etRemarkNick);
        // Each call has a side effect: num 1 or 2 writes the name to that slot's key, and any
        // other num writes nothing.
        if (1 == num) {
            Settings.set("key_user_nick_ma_one", nickName);
        }
        if (2 == num) {
            Settings.set("key_user_nick_ma_two", nickName);
        }
        return nickName;
    }

    @Override
    public long getBirthday() {
        // A null or empty string gives 0; otherwise the string is parsed, so "1500000000" yields
        // 1500000000L, and non-numeric text throws NumberFormatException.
        return StringsUtils.isEmpty(birthdayMa) ? 0 : Long.parseLong(birthdayMa);
    }

    @Override
    public long getGUid() {
        // Same rule as getBirthday: a missing id becomes 0, and digits are parsed as a long.
        return StringsUtils.isNotEmpty(gUid) ? Long.parseLong(gUid) : 0;
    }
}
