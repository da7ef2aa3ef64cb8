/*
 * The login screen shows the account logged in now, if any, followed by the saved accounts
 * auto-login found. A click checks the typed name and password with AccountService. On success it
 * saves the account to both stores, makes it the current user and closes the screen. An empty name
 * or a refused login shows a toast and keeps the screen open.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.paymentcenter.business.user.UserDataBiz;
import com.pelvodex.paymentcenter.model.UserAccount;
import com.pelvodex.paymentcenter.service.AccountService;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.symevel.popfunny.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The login screen: shows the saved accounts and logs a name in with its password.
 */
public class PaymentCenterLogin extends Activity implements View.OnClickListener {
    /** The saved accounts auto-login found, newest first. */
    public static List<UserAccount> ALL_LOGIN_ACCOUNT = null;

    private EditText et_name;
    private EditText et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paycenter_activity_login);
        et_name = (EditText) findViewById(R.id.et_login_name);
        et_pwd = (EditText) findViewById(R.id.et_login_pwd);
        StringBuilder text = new StringBuilder();
        if (PaymentConstants.NOW_LOGIN_USER != null) {
            // Shown only when someone is logged in. The saved names follow it, one per line.
            text.append(getString(R.string.paycenter_logged_in, PaymentConstants.NOW_LOGIN_USER.getName()));
        }
        if (ALL_LOGIN_ACCOUNT != null) {
            for (UserAccount account : ALL_LOGIN_ACCOUNT) {
                text.append('\n').append(account.getName());
            }
        }
        ((TextView) findViewById(R.id.tv_login_accounts)).setText(text);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Trimmed, so a name made only of spaces counts as empty. The password is used as typed.
        String name = et_name.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(this, R.string.paycenter_name_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Null means the login was refused. Otherwise the first element becomes the uid and the
        // second the token.
        String[] answer = AccountService.login(name, et_pwd.getText().toString());
        if (answer == null) {
            Toast.makeText(this, R.string.paycenter_login_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        UserAccount account = new UserAccount(answer[0], name, answer[1]);
        account.setLoginType("loginin");
        List<UserAccount> list = new ArrayList<UserAccount>();
        list.add(account);
        // focusBit 6 writes to both the memory store and the SD card store.
        UserDataBiz.getInstance(this).insertUser(list, 6);
        // Set after saving, so the current user is always an account already stored.
        PaymentConstants.NOW_LOGIN_USER = account;
        finish();
    }
}
