/*
 * Restores a saved login on a pool thread. It first waits briefly for any update check, then
 * queries the user stores by DAO type in the order 0, 1, 3, 2 and stops at the first store whose
 * first account has a non-empty name and token. That account becomes the static current user, and
 * the whole list is published to the login screen's static list. Accounts not yet saved are copied
 * into the other store or stores through UserDataBiz.insertNewUsers, and saveLoginAndOpenLogin
 * records the login. When no store yields an account, or anything throws, the login screen may be
 * opened instead.
 */
package com.pelvodex.paymentcenter.business.user;

import android.content.Intent;

import com.pelvodex.paymentcenter.model.UserAccount;
import com.pelvodex.paymentcenter.dao.factory.UserDaoFactory;
import com.pelvodex.paymentcenter.ui.PaymentCenterInstance;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterLogin;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.pelvodex.paymentcenter.util.PaymentLog;

import java.util.List;

/**
 * Description: 自动登录。
 */

class AutoLoginTask implements Runnable {

    /**
     * Shared singleton whose store-sync and login helpers are called once an account is found; the
     * Context used throughout is the static UserDataBiz.appContext, not a field of this object.
     */
    final UserDataBiz userDataBiz;

    AutoLoginTask(UserDataBiz userDataBiz) {
        this.userDataBiz = userDataBiz;
    }

    @Override
    public void run() {
        try {

            userDataBiz.retryCount = 0;
            // Polls once per second while an update check runs and gives up after five checks. For
            // example, a check that ends after 2.5 s is seen as finished right after the third
            // sleep, at about 3 s.
            int waited = 0;

            // 正在检查更新时最多等待5秒
            while (PaymentCenterInstance.isCheckUpdate && waited < 5) {
                waited++;
                PaymentLog.getInstance().d("是否在更新 : " + PaymentCenterInstance.isCheckUpdate);
                Thread.sleep(1 * 1000);
            }
            // When the update check found a new version, no store is queried and no screen is
            // opened by this run.
            if (PaymentCenterInstance.isCanUpdate) {
                PaymentLog.getInstance().d("需要更新版本，停止检测帐号");
            } else {
                List<UserAccount> accounts = null;
                // Store type 0 is the one UserDataBiz labels as memory; a hit here is copied into
                // type 1 through focusBit 5.
                int type = 0;
                accounts = UserDaoFactory.getDao(type, UserDataBiz.appContext).queryAllUser();
                PaymentLog.getInstance().d("在我自己的内存中找.");
                // Only the first account is validated: it must be non-null with a non-empty name
                // and token, while later entries are published and synced unchecked. A null or
                // empty list falls through to the next store.
                if (accounts != null && accounts.size() > 0 && accounts.get(0) != null &&
                        accounts.get(0).getName() != null
                        && !accounts.get(0).getName().equals("")
                        && accounts.get(0).getToken() != null &&
                        !accounts.get(0).getToken().equals("")) {
                    PaymentLog.getInstance().d("找到了! 数据给出去并把数据保存在sd卡");
                    PaymentLog.getInstance().d("username:" + accounts.get(0).getName());
                    PaymentLog.getInstance().d("userid:" + accounts.get(0).getUid());
                    // 1.找到了?,数据给出去并把数据保存在sd卡!
                    PaymentConstants.NOW_LOGIN_USER = accounts.get(0);
                    // Sets the login type on the same object that is the list's first element, so
                    // ALL_LOGIN_ACCOUNT sees the change too.
                    PaymentConstants.NOW_LOGIN_USER.setLoginType("loginin");
                    PaymentCenterLogin.ALL_LOGIN_ACCOUNT = accounts;
                    // focusBit 5 writes to store type 1 only the accounts whose encrypted uid has
                    // no named entry there; the boolean result is ignored.
                    userDataBiz.insertNewUsers(accounts, 5);
                    // Records the login and opens the login screen only when the float-operation
                    // flag is off; otherwise the current user is set with no screen shown.
                    userDataBiz.saveLoginAndOpenLogin(UserDataBiz.appContext, PaymentConstants.NOW_LOGIN_USER);
                } else {
                    // 2.没找到?,在sd卡里面去找!
                    PaymentLog.getInstance().d("内存中没有,在SD卡里面去找.");
                    // A hit in store type 1 is copied back into type 0 through focusBit 4.
                    type = 1;
                    accounts = UserDaoFactory.getDao(type, UserDataBiz.appContext).queryAllUser();
                    if (accounts != null && accounts.size() > 0 && accounts.get(0) != null &&
                            accounts.get(0).getName() != null
                            && !accounts.get(0).getName().equals("")
                            && accounts.get(0).getToken() != null &&
                            !accounts.get(0).getToken().equals("")) {
                        PaymentLog.getInstance().d("找到了! 数据给出去并把数据保存在内存");
                        // 找到了?,数据给出去并把数据保存在内存!
                        PaymentConstants.NOW_LOGIN_USER = accounts.get(0);
                        PaymentConstants.NOW_LOGIN_USER.setLoginType("loginin");
                        PaymentCenterLogin.ALL_LOGIN_ACCOUNT = accounts;
                        userDataBiz.insertNewUsers(accounts, 4);
                        userDataBiz.saveLoginAndOpenLogin(UserDataBiz.appContext, PaymentConstants.NOW_LOGIN_USER);
                    } else {
                        PaymentLog.getInstance().d("sd卡也没有，找电子市场把.");
                        // 3.找到了?,数据给出去并把数据保存在sd卡/内存!
                        type = 3;
                        // Store type 3, described by the logs as the app market source, is tried
                        // third.
                        accounts = UserDaoFactory.getDao(type, UserDataBiz.appContext).queryAllUser();
                        if (accounts != null && accounts.size() > 0 && accounts.get(0) != null && accounts.get(0).getName() != null && !accounts.get(0).getName().equals("") && accounts.get(0).getToken() != null && !accounts.get(0).getToken().equals("")) {
                            PaymentLog.getInstance().d("找到了! 数据给出去并把数据保存在sd卡和内存中");
                            PaymentConstants.NOW_LOGIN_USER = accounts.get(0);
                            PaymentConstants.NOW_LOGIN_USER.setLoginType("loginin");
                            PaymentCenterLogin.ALL_LOGIN_ACCOUNT = accounts;
                            // focusBit 6 writes to both stores, but the new-user filter checks
                            // only type 0.
                            userDataBiz.insertNewUsers(accounts, 6);
                            userDataBiz.saveLoginAndOpenLogin(UserDataBiz.appContext, PaymentConstants.NOW_LOGIN_USER);
                        } else {
                            // 4.电子市场也没有,去找其它应用要.
                            PaymentLog.getInstance().d("电子市场也没有,去找其它应用要.");
                            type = 2;// 其它应用
                            // Store type 2 is the last source tried.
                            accounts = UserDaoFactory.getDao(type, UserDataBiz.appContext).queryAllUser();
                            if (accounts != null && accounts.size() > 0 && accounts.get(0) != null && accounts.get(0).getName() != null && !accounts.get(0).getName().equals("") && accounts.get(0).getToken() != null
                                    && !accounts.get(0).getToken().equals("")) {
                                PaymentLog.getInstance().d("找到了! 数据给出去并把数据保存在sd卡和内存中");
                                PaymentConstants.NOW_LOGIN_USER = accounts.get(0);
                                PaymentConstants.NOW_LOGIN_USER.setLoginType("loginin");
                                PaymentCenterLogin.ALL_LOGIN_ACCOUNT = accounts;
                                userDataBiz.insertNewUsers(accounts, 6);
                                userDataBiz.saveLoginAndOpenLogin(UserDataBiz.appContext, PaymentConstants.NOW_LOGIN_USER);
                            } else { // 都没有找到，打开登录界面
                                // With every store failing the check, nothing is stored and the
                                // login screen opens unless the float-operation flag is set.
                                if (!PaymentConstants.MMY_IS_FLOAT_OPREATE) {
                                    UserDataBiz.appContext.startActivity(new Intent(UserDataBiz.appContext, PaymentCenterLogin.class));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including an interrupt during the sleep, is logged and the login
            // screen opens without checking the float-operation flag.
            PaymentLog.getInstance().E("UserDataBiz", e);
            UserDataBiz.appContext.startActivity(new Intent(UserDataBiz.appContext, PaymentCenterLogin.class));
        }
    }
}
