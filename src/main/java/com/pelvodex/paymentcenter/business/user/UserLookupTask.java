/*
 * Looks up saved accounts without showing any screen on success. It queries the user stores by DAO
 * type in the order 0, 1, 3, 2 and stops at the first store whose first account has a non-empty
 * name and token. That account becomes the static current user, the list is published to the login
 * screen, and accounts not yet saved are synced into the other store or stores. Unlike
 * AutoLoginTask, it does not wait for an update check and does nothing when every store fails.
 * Only an exception opens the login screen.
 */
package com.pelvodex.paymentcenter.business.user;

import android.content.Intent;

import com.pelvodex.paymentcenter.model.UserAccount;
import com.pelvodex.paymentcenter.dao.factory.UserDaoFactory;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterLogin;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.pelvodex.paymentcenter.util.PaymentLog;

import java.util.List;

/**
 * Description: 依次从内存、sd卡、电子市场和其它应用查找已保存的用户。
 */

class UserLookupTask implements Runnable {

    /**
     * Shared singleton, used here only to sync found accounts into the other stores through
     * insertNewUsers.
     */
    final UserDataBiz userDataBiz;

    UserLookupTask(UserDataBiz userDataBiz) {
        this.userDataBiz = userDataBiz;
    }

    @Override
    public void run() {
        try {
            // 1.找到了?,数据给出去并把数据保存在sd卡!
            List<UserAccount> accounts = null;
            int type = 0;
            accounts = UserDaoFactory.getDao(type, UserDataBiz.appContext).queryAllUser();
            PaymentLog.getInstance().d("在我自己的内存中找.");
            // Only the first account is checked for non-empty name and token; a null or empty list
            // moves on to the next store.
            if (accounts != null && accounts.size() > 0 && accounts.get(0) != null &&
                    accounts.get(0).getName() != null
                    && !accounts.get(0).getName().equals("")
                    && accounts.get(0).getToken() != null &&
                    !accounts.get(0).getToken().equals("")) {
                PaymentLog.getInstance().d("找到了! 数据给出去并把数据保存在sd卡");
                PaymentLog.getInstance().d("username:" + accounts.get(0).getName());
                PaymentLog.getInstance().d("userid:" + accounts.get(0).getUid());
                PaymentConstants.NOW_LOGIN_USER = accounts.get(0);
                PaymentConstants.NOW_LOGIN_USER.setLoginType("loginin");
                PaymentCenterLogin.ALL_LOGIN_ACCOUNT = accounts;
                // A type 0 hit is copied into type 1 only for encrypted uids that have no named
                // entry there.
                userDataBiz.insertNewUsers(accounts, 5);
            } else {
                // 2.没找到?,在sd卡里面去找!
                PaymentLog.getInstance().d("内存中没有,在SD卡里面去找.");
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
                    // A type 1 hit is copied back into type 0.
                    userDataBiz.insertNewUsers(accounts, 4);
                } else {
                    PaymentLog.getInstance().d("sd卡也没有，找电子市场把.");
                    // 3.找到了?,数据给出去并把数据保存在sd卡/内存!
                    type = 3;
                    // Store type 3, described by the logs as the app market, is tried third.
                    accounts = UserDaoFactory.getDao(type, UserDataBiz.appContext).queryAllUser();
                    if (accounts != null && accounts.size() > 0 && accounts.get(0) != null && accounts.get(0).getName() != null && !accounts.get(0).getName().equals("") && accounts.get(0).getToken() != null && !accounts.get(0).getToken().equals("")) {
                        PaymentLog.getInstance().d("找到了! 数据给出去并把数据保存在sd卡和内存中");
                        PaymentConstants.NOW_LOGIN_USER = accounts.get(0);
                        PaymentConstants.NOW_LOGIN_USER.setLoginType("loginin");
                        PaymentCenterLogin.ALL_LOGIN_ACCOUNT = accounts;
                        // Writes to both stores, but the filter checks only type 0, so users
                        // already named there are skipped for type 1 as well.
                        userDataBiz.insertNewUsers(accounts, 6);
                    } else {
                        PaymentLog.getInstance().d("电子市场也没有,去找其它应用要.");
                        // 4.找到了?,去其它应用要.
                        type = 2;// 其它应用
                        accounts = UserDaoFactory.getDao(type, UserDataBiz.appContext).queryAllUser();
                        // If this last store also fails the check, the static current user and
                        // account list keep their previous values rather than being cleared.
                        if (accounts != null && accounts.size() > 0 && accounts.get(0) != null && accounts.get(0).getName() != null && !accounts.get(0).getName().equals("") && accounts.get(0).getToken() != null
                                && !accounts.get(0).getToken().equals("")) {
                            PaymentLog.getInstance().d("找到了! 数据给出去并把数据保存在sd卡和内存中");
                            PaymentConstants.NOW_LOGIN_USER = accounts.get(0);
                            PaymentConstants.NOW_LOGIN_USER.setLoginType("loginin");
                            PaymentCenterLogin.ALL_LOGIN_ACCOUNT = accounts;
                            userDataBiz.insertNewUsers(accounts, 6);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and the login screen is opened without checking the
            // float-operation flag.
            PaymentLog.getInstance().E("UserDataBiz", e);
            UserDataBiz.appContext.startActivity(new Intent(UserDataBiz.appContext, PaymentCenterLogin.class));
        }
    }
}
