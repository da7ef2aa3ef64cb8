/*
 * Robolectric tests for the account business layer. They check how auto-login merges the memory
 * store, the SD card copy, the other-apps store and the market store, and how focusBit selects
 * stores on writes. Static login state is cleared before each test. Background tasks are drained
 * after it, so none of them runs into the next test. drain and names are also used by the UI
 * tests.
 */
package com.pelvodex.paymentcenter.business.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelvodex.paymentcenter.dao.factory.UserDaoFactory;
import com.pelvodex.paymentcenter.model.UserAccount;
import com.pelvodex.paymentcenter.ui.MainActivity;
import com.pelvodex.paymentcenter.ui.PaymentCenterInstance;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterLogin;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.pelvodex.paymentcenter.util.PaymentThreadPoolManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UserDataBizTest {
    private final UserAccount a = new UserAccount("1", "a", "ta");
    private final UserAccount b = new UserAccount("2", "b", "tb");
    private Activity activity;

    /** Waits for the tasks on the pool, then for what they posted to the main thread. */
    public static void drain() throws InterruptedException {
        // The pool is single-threaded and runs tasks in order, so once this latch opens, every
        // task queued before it has finished. Idling the main looper then runs what those tasks
        // posted.
        CountDownLatch done = new CountDownLatch(1);
        PaymentThreadPoolManager.getInstance().addTask(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Names from one store, newest first, because queryAllUser sorts by rowid descending.
     */
    static List<String> names(int type, Context context) {
        List<String> names = new ArrayList<String>();
        for (UserAccount user : UserDaoFactory.getDao(type, context).queryAllUser()) {
            names.add(user.getName());
        }
        return names;
    }

    @Before
    public void reset() {
        // These fields are static and would otherwise carry one test's login into the next.
        PaymentConstants.NOW_LOGIN_USER = null;
        PaymentCenterLogin.ALL_LOGIN_ACCOUNT = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void finishTasks() throws InterruptedException {
        // Reset before draining, so the flag from the update test never reaches a later lookup.
        PaymentCenterInstance.isCanUpdate = false;
        drain();
    }

    @Test
    public void resumeCopiesAccountsBetweenSdCardAndMemory() throws InterruptedException {
        // addUser writes b and then a, so a is the newest account in the SD card copy.
        UserDaoFactory.getDao(1, activity).addUser(Arrays.asList(a, b));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        drain();
        // The newest account, a, becomes the current user. Both accounts are listed, copied to
        // memory in the same order, and a's preference file named "a" records the loginin type.
        assertEquals("1", PaymentConstants.NOW_LOGIN_USER.getUid());
        assertEquals(2, PaymentCenterLogin.ALL_LOGIN_ACCOUNT.size());
        assertEquals(Arrays.asList("a", "b"), names(0, main));
        assertEquals("loginin", main.getSharedPreferences("a", 0).getString("loginType", null));
        assertEquals(PaymentCenterLogin.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // found in memory now, so they go back to an emptied SD card
        UserDaoFactory.getDao(1, main).deleteAllUser();
        Robolectric.buildActivity(MainActivity.class).setup();
        drain();
        assertEquals(Arrays.asList("a", "b"), names(1, main));
    }

    @Test
    public void lookupSkipsUnusableAccountsAndPrefersMarket() throws InterruptedException {
        // x has an empty token, which the test name treats as unusable. b is in the other-apps
        // store and a is in the market store.
        UserDaoFactory.getDao(0, activity).addUser(Arrays.asList(new UserAccount("9", "x", "")));
        UserDaoFactory.getDao(2, activity).addUser(Arrays.asList(b));
        UserDaoFactory.getDao(3, activity).addUser(Arrays.asList(a));
        UserDataBiz.getInstance(activity).getUser();
        drain();
        // a from the market store wins over b. a is also saved to memory, ahead of x, and to the
        // SD card copy, while x is left out of the SD card copy.
        assertEquals("a", PaymentConstants.NOW_LOGIN_USER.getName());
        assertEquals(Arrays.asList("a", "x"), names(0, activity));
        assertEquals(Arrays.asList("a"), names(1, activity));
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
    }

    @Test
    public void requiredUpdateStopsTheLookup() throws InterruptedException {
        UserDaoFactory.getDao(0, activity).addUser(Arrays.asList(a));
        // With a required update flagged, the lookup must find no account and open no screen, even
        // though a is stored.
        PaymentCenterInstance.isCanUpdate = true;
        UserDataBiz.getInstance(activity).getUser();
        drain();
        assertNull(PaymentConstants.NOW_LOGIN_USER);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void focusBitPicksTheStores() {
        UserDataBiz biz = UserDataBiz.getInstance(activity);
        // 4 writes only to memory and 5 only to the SD card. 7 is no valid choice, so it returns
        // false and writes nothing, which leaves each store with one name.
        assertTrue(biz.insertUser(Arrays.asList(a), 4));
        assertTrue(biz.insertUser(Arrays.asList(b), 5));
        assertFalse(biz.insertUser(Arrays.asList(b), 7));
        assertEquals(Arrays.asList("a"), names(0, activity));
        assertEquals(Arrays.asList("b"), names(1, activity));

        // a is in memory already, so only c is added, to both stores
        UserAccount c = new UserAccount("3", "c", "tc");
        // insertNewUsers skips a because memory already holds it, and adds c to both stores as the
        // newest entry.
        assertTrue(biz.insertNewUsers(Arrays.asList(a, c), 6));
        assertEquals(Arrays.asList("c", "a"), names(0, activity));
        assertEquals(Arrays.asList("c", "b"), names(1, activity));

        UserAccount renamed = new UserAccount("1", "a2", "ta2");
        // The SD card copy has no uid 1, so that half of the update changes no row and the result
        // is false. Memory is still renamed, and in place, so the order stays c, a2.
        assertFalse(biz.updateUser(renamed, 6));
        assertEquals(Arrays.asList("c", "a2"), names(0, activity));
        // 5 deletes c from the SD card only, and memory keeps both of its accounts.
        assertTrue(biz.deleteUser(c, 5));
        assertEquals(Arrays.asList("c", "a2"), names(0, activity));
        assertEquals(Arrays.asList("b"), names(1, activity));

        PaymentConstants.NOW_LOGIN_USER = a;
        // A null account with 6 must log the current user out and empty both stores.
        assertTrue(biz.deleteUser(null, 6));
        assertNull(PaymentConstants.NOW_LOGIN_USER);
        assertTrue(names(0, activity).isEmpty() && names(1, activity).isEmpty());
    }
}
