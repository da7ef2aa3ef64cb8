/*
 * Robolectric tests that drive the demo MainActivity through the user center and the pay flow.
 * They cover opening the login screen on start, reading the skin number, paying unpaid and paid,
 * logging in, and changing a password. Each test clears static login state, starts unpaid, creates
 * the activity and drains its background work. It keeps the screen auto-login opened, so later
 * checks see only screens started by the test.
 */
package com.pelvodex.paymentcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pelvodex.paymentcenter.business.user.UserDataBizTest;
import com.pelvodex.paymentcenter.dao.factory.UserDaoFactory;
import com.pelvodex.paymentcenter.model.UserAccount;
import com.pelvodex.paymentcenter.service.BillingService;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterLogin;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterModifyPwd;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.symevel.popfunny.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;
    private Intent autoLogin;

    @Before
    public void start() throws InterruptedException {
        // Static state survives between tests, so the login and payment state is reset before the
        // activity starts.
        PaymentConstants.NOW_LOGIN_USER = null;
        PaymentCenterLogin.ALL_LOGIN_ACCOUNT = null;
        BillingService.setPaid(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserDataBizTest.drain();
        // Taking this intent from the queue here means later nextScreen calls see only screens the
        // test itself opens.
        autoLogin = shadowOf(main).getNextStartedActivity();
    }

    @After
    public void finishTasks() throws InterruptedException {
        UserDataBizTest.drain();
    }

    private String nextScreen() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * The login screen is built fresh for each call, so every attempt reads only the text set
     * here.
     */
    private PaymentCenterLogin login(String name, String password) {
        PaymentCenterLogin login = Robolectric.buildActivity(PaymentCenterLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private void buy() {
        main.btn_buy.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // 100 is the request code PaymentUsercenterContro.pay uses. The pay screen's result code
        // and data are then handed back to main as its activity result.
        assertEquals(100, request.requestCode);
        PaymentCenterPay pay = Robolectric.buildActivity(PaymentCenterPay.class, request.intent).setup().get();
        pay.findViewById(R.id.btn_pay).performClick();
        shadowOf(main).receiveResult(request.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
    }

    @Test
    public void screenShowsItsViewsAndResumeChecksLogin() {
        assertTrue(main.iv_usercenter != null && main.btn_buy != null && main.btn_modify != null && main.et_skin != null);
        assertEquals(PaymentCenterLogin.class.getName(), autoLogin.getComponent().getClassName());
    }

    @Test
    public void userCenterTakesSkinAndOpensLogin() {
        // Only "3" is a valid number. An empty field and 99999999999, which is larger than the int
        // maximum of 2147483647, must leave the skin value at 3. Each click also opens the login
        // screen.
        main.et_skin.setText("3");
        main.iv_usercenter.performClick();
        main.et_skin.setText("");
        main.iv_usercenter.performClick();
        main.et_skin.setText("99999999999");
        main.iv_usercenter.performClick();
        assertEquals(3, main.skinDefault);
        assertEquals(PaymentCenterLogin.class.getName(), nextScreen());
    }

    @Test
    public void unpaidPaymentSaysFailed() {
        buy();
        // With payment unpaid, the latest toast must equal the expected text.
        assertEquals("\u4e00\u4e2a\u7f8e\u5973 \u652f\u4ed8\u5931\u8d25", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidPaymentSaysSucceededAndRefreshesUser() throws InterruptedException {
        // A saved account in the memory store gives the refresh after payment something to find.
        UserDaoFactory.getDao(0, main).addUser(Arrays.asList(new UserAccount("5", "saved", "t")));
        BillingService.setPaid(true);
        buy();
        assertEquals("\u4e00\u4e2a\u7f8e\u5973 \u652f\u4ed8\u6210\u529f,\u652f\u4ed8\u91d1\u989d\uff1a0.01",
                ShadowToast.getTextOfLatestToast());
        UserDataBizTest.drain();
        // After the drain, the saved account is the current user. The only screen left in the
        // queue is the pay screen, because the refresh opens no login screen once it finds an
        // account.
        assertEquals("saved", PaymentConstants.NOW_LOGIN_USER.getName());
        assertEquals(PaymentCenterPay.class.getName(), nextScreen());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loginRefusesEmptyNameAndWrongPasswordAndSavesAccount() {
        // A name of only spaces is trimmed to empty, so the login is refused and nobody is logged
        // in.
        login(" ", "pw");
        assertEquals("\u8bf7\u8f93\u5165\u7528\u6237\u540d", ShadowToast.getTextOfLatestToast());
        assertEquals(null, PaymentConstants.NOW_LOGIN_USER);

        // A successful login closes the screen and saves the account as the newest entry in both
        // the memory store and the SD card copy.
        assertTrue(login("player", "pw").isFinishing());
        assertEquals("player", PaymentConstants.NOW_LOGIN_USER.getName());
        assertEquals("player", UserDaoFactory.getDao(0, main).queryAllUser().get(0).getName());
        assertEquals("player", UserDaoFactory.getDao(1, main).queryAllUser().get(0).getName());

        PaymentConstants.NOW_LOGIN_USER = null;
        // The same name with a different password is refused, and no current user is set.
        login("player", "other");
        assertEquals("\u5bc6\u7801\u9519\u8bef", ShadowToast.getTextOfLatestToast());
        assertEquals(null, PaymentConstants.NOW_LOGIN_USER);
    }

    @Test
    public void modifyPasswordNeedsLoginAndTheOldPassword() {
        // With nobody logged in, the modify button leads to the login screen instead.
        main.btn_modify.performClick();
        assertEquals(PaymentCenterLogin.class.getName(), nextScreen());

        login("changer", "old");
        main.btn_modify.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PaymentCenterModifyPwd.class.getName(), intent.getComponent().getClassName());
        // The modify screen is built from the intent main started, while changer is the current
        // user.
        PaymentCenterModifyPwd modify = Robolectric.buildActivity(PaymentCenterModifyPwd.class, intent).setup().get();
        ((EditText) modify.findViewById(R.id.et_new_pwd)).setText("new");
        ((EditText) modify.findViewById(R.id.et_old_pwd)).setText("wrong");
        // A wrong old password shows a toast and keeps the screen open, so the same screen can be
        // used for the retry.
        modify.findViewById(R.id.btn_modify_pwd).performClick();
        assertEquals("\u5bc6\u7801\u4fee\u6539\u5931\u8d25", ShadowToast.getTextOfLatestToast());
        ((EditText) modify.findViewById(R.id.et_old_pwd)).setText("old");
        modify.findViewById(R.id.btn_modify_pwd).performClick();
        assertEquals("\u5bc6\u7801\u5df2\u4fee\u6539", ShadowToast.getTextOfLatestToast());
        // After the change, logging in with the new password succeeds.
        assertTrue(login("changer", "new").isFinishing());
    }
}
