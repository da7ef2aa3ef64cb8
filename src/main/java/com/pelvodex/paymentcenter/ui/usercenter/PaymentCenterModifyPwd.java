/*
 * Changes the current account's password. It shows that account's name and sends the name, old
 * password and new password to AccountService on each click.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.paymentcenter.service.AccountService;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.symevel.popfunny.R;

/**
 * Changes the password of the account logged in now.
 */
public class PaymentCenterModifyPwd extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paycenter_activity_modify_pwd);
        ((TextView) findViewById(R.id.tv_modify_account)).setText(PaymentConstants.NOW_LOGIN_USER.getName());
        findViewById(R.id.btn_modify_pwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both fields are read at click time, so the user can correct them and try again.
        boolean changed = AccountService.changePassword(PaymentConstants.NOW_LOGIN_USER.getName(),
                ((EditText) findViewById(R.id.et_old_pwd)).getText().toString(),
                ((EditText) findViewById(R.id.et_new_pwd)).getText().toString());
        Toast.makeText(this, changed ? R.string.paycenter_modify_ok : R.string.paycenter_modify_failed,
                Toast.LENGTH_SHORT).show();
        // On failure the screen stays open after the toast, so the user can retry.
        if (changed) {
            finish();
        }
    }
}
