/*
 * Confirms a login started by a scanned code. On open it shows a dialog and sends step 1 with the
 * scan's third value. The sure button sends step 2 with the saved user and password, and cancel
 * sends step 3. okCallBack closes the screen and dissmissDigCallBack hides the dialog.
 */
package com.dalmevio.beaver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dalmevio.beaver.R;
import com.dalmevio.beaver.control.LoginControl;

public class ScanLoginInActivity extends BaseGrabActivity<LoginControl> implements View.OnClickListener {
    private Button sure;

    private Button cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanlogin);
        // initView must come before initListener, which sets listeners on the buttons that
        // initView finds.
        initView();
        initDate();
        initListener();
    }

    private void initListener() {
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initView() {
        sure = (Button) findViewById(R.id.btn_sure);
        cancel = (Button) findViewById(R.id.btn_cancel);
    }

    private void initDate() {
        String scanResult[] = getIntent().getStringArrayExtra("result");
        showDialog();
        // The "result" array needs at least three entries for this read.
        mControl.scanLoginIn(scanResult[2], 1);
    }

    public void okCallBack() {
        finish();
    }

    public void dissmissDigCallBack() {
        hideDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                mControl.scanLoginIn(2, eallSharePreferenceWrap.getString("init_user",""), eallSharePreferenceWrap.getString("init_pass",""));
                break;
            case R.id.btn_cancel:
                mControl.scanLoginIn(3);
                break;
            default:
                break;
        }
    }

}
