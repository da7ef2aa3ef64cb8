/*
 * Robolectric tests for the game activity. They check its start-up views, how recharges go through
 * the pay screen, how ad visibility is printed, and how activity results and the callback activity
 * are handed on. Each test starts with the billing service set to unpaid and a freshly set-up game
 * activity.
 */
package com.lanvilor.crumbeggs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.lanvilor.pay.PayInfos;
import com.pelvodex.paymentcenter.service.BillingService;
import com.pelvodex.paymentcenter.ui.PaymentCenterPay;
import com.symevel.popfunny.R;
import com.symevel.popfunny.wxapi.WXEntryActivity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class CrumbEggsTest {
	private CrumbEggs game;

	@Before
	public void start() {
		// Payment state is static, so it is reset here so one test's setting does not carry into
		// the next.
		BillingService.setPaid(false);
		game = Robolectric.buildActivity(CrumbEggs.class).setup().get();
	}

	private static void idle() {
		// Runs whatever has been posted to the main thread, such as work the static game calls
		// hand over to it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Recharge ids start at 1, so id 2 uses index 1 of the product name and price tables.
	 */
	private void buy(int id) {
		CrumbEggs.recharge(id);
		idle();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PayInfos.PRODUCT_NAMES[id - 1], intent.getStringExtra("productName"));
		assertEquals(PayInfos.PRODUCT_PRICES[id - 1], intent.getStringExtra("productPrice"));
		// The pay screen is built from the exact intent the game started, so it reads the same
		// extras the game sent.
		PaymentCenterPay pay = Robolectric.buildActivity(PaymentCenterPay.class, intent).setup().get();
		pay.findViewById(R.id.btn_pay).performClick();
		assertTrue(pay.isFinishing());
	}

	@Test
	public void startShowsEngineViewAndSetsUpShare() {
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// Setup logs under this tag first, so index 0 must be the share setup message.
		assertEquals("initSocialSDK com.umeng.social.share", ShadowLog.getLogsForTag("CCUMSocialController").get(0).msg);
	}

	@Test
	public void unpaidRechargeSaysFailed() {
		buy(2);
		// Index 1 is unpaid here, so the latest toast must equal the expected text.
		assertEquals("\u8d2d\u4e70\u5931\u8d25", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paidRechargeSaysSucceeded() {
		BillingService.setPaid(true);
		buy(5);
		// Same path with the billing service set to paid first, using index 4.
		assertEquals("\u8d2d\u4e70\u6210\u529f\uff01", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adVisibilityIsPrinted() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.out is captured, and the finally block restores it even if a call throws, so
		// later output is not lost.
		System.setOut(new PrintStream(out, true));
		try {
			CrumbEggs.setAdVisible(true);
			idle();
			CrumbEggs.setAdVisible(false);
			idle();
		} finally {
			System.setOut(old);
		}
		// Each state is printed as 1 or 0. Runs of whitespace, including line breaks, are
		// collapsed before the output is compared.
		assertEquals("1 0", out.toString().trim().replaceAll("\\s+", " "));
	}

	@Test
	public void activityResultGoesToShare() {
		game.onActivityResult(7, 1, null);
		// Index 0 under this tag is the setup line, so the forwarded result is the second entry.
		assertEquals("onActivityResult 7 1", ShadowLog.getLogsForTag("CCUMSocialController").get(1).msg);
	}

	@Test
	public void weChatCallbackOpensAndHandsOn() {
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		// The callback activity must finish right after setup and log exactly one line under its
		// tag.
		assertTrue(entry.isFinishing());
		assertEquals(1, ShadowLog.getLogsForTag("WXCallbackActivity").size());
	}
}
