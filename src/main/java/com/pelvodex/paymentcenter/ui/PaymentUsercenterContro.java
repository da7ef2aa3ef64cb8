package com.pelvodex.paymentcenter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelvodex.paymentcenter.business.user.UserDataBiz;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterLogin;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterModifyPwd;
import com.pelvodex.paymentcenter.util.PaymentConstants;

/**
 * The user center for the screen that asked for it.
 */
public class PaymentUsercenterContro {
    /** The screen it serves, until finish(). */
    Context context;

    /** Auto-login in the background; it ends on the login screen. */
    public void checkLogin() {
        UserDataBiz.getInstance(context).getUser();
    }

    /** Looks up the saved account again, opening no screen after a find. */
    public void checkUserState(Activity activity) {
        UserDataBiz.getInstance(activity).getUsers();
    }

    public void go2Ucenter() {
        context.startActivity(new Intent(context, PaymentCenterLogin.class));
    }

    /** Nobody logged in: the login screen instead. */
    public void go2ModifyPwd() {
        Class<?> screen = PaymentConstants.NOW_LOGIN_USER == null ? PaymentCenterLogin.class
                : PaymentCenterModifyPwd.class;
        context.startActivity(new Intent(context, screen));
    }

    /** The result comes to activity.onActivityResult with request code 100. */
    public void pay(Activity activity, String area, String userName, String productName,
                    String productPrice, String productDesc) {
        activity.startActivityForResult(PaymentPayContro.payIntent(activity, area, userName,
                productName, productPrice, productDesc), 100);
    }

    public void finish() {
        context = null;
    }
}
