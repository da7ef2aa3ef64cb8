/*
 * Game activity that links native game code to Java payment and social libraries. Native code
 * calls the static recharge or setAdVisible methods, and each posts a message to a static Handler.
 * For a recharge, the Handler looks up the product in PayInfos by id and starts payment.
 * onTradeFinish receives the result and, on success, passes s_rechargeId back to native code on
 * the GL thread. onCreate must run first, because it sets s_context and, through initUtil, payApi.
 */
package com.lanvilor.crumbeggs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvilor.pay.PayInfos;
import com.pelvodex.paymentcenter.business.onTradeListener;
import com.pelvodex.paymentcenter.ui.PaymentCenterInstance;
import com.pelvodex.paymentcenter.ui.PaymentPayContro;
import com.umeng.social.CCUMSocialController;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class CrumbEggs extends Cocos2dxActivity implements onTradeListener{
	private static final int MSG_RECHARGE = 100;
	private static final int MSG_AD = 200;
	private static PaymentPayContro payApi = null;
	/**
	 * Id of the latest recharge request. It is read when payment starts and again when success is
	 * reported, so a newer request made in between changes the id that is reported.
	 */
	private static int s_rechargeId = 1;
	public static CrumbEggs s_context = null;
	/**
	 * The no-argument Handler binds to the Looper of the thread that initializes this class, so
	 * messages posted from any thread are handled there.
	 */
	private static final Handler s_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
	        {
	        case MSG_RECHARGE:
	        	// Ids are 1-based: id 1 selects index 0 of the five PayInfos arrays, so valid ids
	        	// run from 1 to 5.
	        	int index = s_rechargeId - 1;
	            payApi.pay(s_context, PayInfos.USERAREA, PayInfos.USERNAME, PayInfos.PRODUCT_NAMES[index], PayInfos.PRODUCT_PRICES[index], PayInfos.PRODUCT_DESCS[index]);
	            break;
	        case MSG_AD:
	        	// arg1 is 1 for visible and 0 for hidden, as set by setAdVisible; it is only
	        	// printed.
	        	int visible = msg.arg1;
		    	System.out.println(visible);
	            break;
	        }
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results reach the social controller before the base activity sees them.
		CCUMSocialController.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_context = this;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		CCUMSocialController.initSocialSDK(this, "com.umeng.social.share");
		initUtil();
	}

	private PaymentCenterInstance instance = null;
	private EditText et_skin = null;
	private Button btn_buy = null;
	private ProgressDialog dialog = null;
	private int skinDefault = 0;
	private void initUtil() {
		instance = PaymentCenterInstance.getInstance(this);
		instance.initial(this,
				"YOUR_APP_KEY",
				"\u6d88\u706d\u9017B");
		instance.setTestMode(false);
		instance.setTradeListener(this);
		payApi = instance.getPayApi();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// The config is 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// CrumbEggs should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	public static native void rechargeCallback(int id);

	public static void recharge(int id) {
		s_rechargeId = id;
		Message msg = s_handler.obtainMessage();
		msg.what = MSG_RECHARGE;
		s_handler.sendMessage(msg);
	}

	public static void setAdVisible(boolean visible) {
		Message msg = s_handler.obtainMessage();
		msg.what = MSG_AD;
		msg.arg1 = visible ? 1 : 0;
		s_handler.sendMessage(msg);
	}

	public static void onBuySuccess() {
		// runOnGLThread queues the native callback for the GL renderer thread; s_context must
		// already be set by onCreate.
		s_context.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				rechargeCallback(s_rechargeId);
			}
		});
	}

	@Override
	public void onTradeFinish(String tradeType, int tradeCode, Intent intent) {
		// 1: purchase succeeded, 0: purchase failed
		if (tradeCode == 1) {
			onBuySuccess();
			Toast.makeText(CrumbEggs.this, "\u8d2d\u4e70\u6210\u529f\uff01", Toast.LENGTH_LONG).show();
		} else {
			// Codes other than 1 and 0 show no toast and report nothing to native code.
			if (tradeCode == 0) {
				Toast.makeText(CrumbEggs.this, "\u8d2d\u4e70\u5931\u8d25", Toast.LENGTH_LONG).show();
			}
		}
	}

	static {
		System.loadLibrary("cocos2dcpp");
	}
}
