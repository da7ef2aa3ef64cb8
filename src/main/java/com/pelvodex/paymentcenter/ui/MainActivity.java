/*
 * An Android screen that connects three views to the user-center API it gets from
 * PaymentCenterInstance, and registers itself as that instance's trade listener. onCreate sets
 * this up in order: first the listener and API, then the handler, then the views and their shared
 * click listener. Clicks can open the user center, start a fixed test payment, or open the
 * password change screen. Each resume rechecks the login, and destroy releases the user center.
 * Payment results with request code 100 come back through onActivityResult and are shown as
 * toasts.
 */
package com.pelvodex.paymentcenter.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.symevel.popfunny.R;
import com.pelvodex.paymentcenter.business.onTradeListener;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.pelvodex.paymentcenter.util.PaymentLog;

public class MainActivity extends Activity implements onTradeListener{

	private PaymentCenterInstance instance = null;
	
	PaymentUsercenterContro userCenter = null;
	
	ImageView iv_usercenter = null;
	
	Button btn_buy;
	
	EditText et_skin = null;
	Button btn_modify = null;
	
	ProgressDialog dialog = null;
	
	/**
	 * Must run before sendMessage is used, since myHandler starts as null and sendMessage
	 * dereferences it.
	 */
	private void init(){
		myHandler = new MyHandler(this);
	}
	
	/**
	 * One MyOnclick serves all three clickable views and tells them apart by comparing against
	 * these fields, so they must be assigned before any click arrives; et_skin gets no listener
	 * and is only read on an iv_usercenter click.
	 */
	private void initView(){
		iv_usercenter = (ImageView) findViewById(R.id.tv_user_center_mmy_game);
		btn_buy = (Button) findViewById(R.id.tv_user_center_logo);
		
		btn_modify = (Button) findViewById(R.id.lv_about_us);
		
		et_skin = (EditText) findViewById(R.id.ll_user_center_1);
		
		MyOnclick onclick = new MyOnclick(this);
		iv_usercenter.setOnClickListener(onclick);
		btn_buy.setOnClickListener(onclick);
		
		btn_modify.setOnClickListener(onclick);
	}

	
	private static final int CHECK_ERROR = 1;
	private static final int CHECK_SUCCESS = 0;
	private static final int PAYECO_PAY_ERROR = 10000;
	private MyHandler myHandler = null;
	
	//初始化皮肤
	int skinDefault = 0;
	
	
	/**
	 * Posts an empty message carrying only the what code to the main-looper handler built in init.
	 */
	private void sendMessage(int what){
		myHandler.sendEmptyMessage(what);
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * 二次开发支付完成之后返回的处理结果
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		PaymentLog.getInstance().d("onActivityResult requestCode:" + requestCode + "  resultCode:" + resultCode);
		// Declared outside the try so the toasts below can use whatever was read before an
		// exception; if reading fails early they stay empty.
		String productName = "";
		String productPrice = "";
		// 二次开发
		if (requestCode == 100) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				// If the intent has no extras, bundle is null and the first getString throws; the
				// catch only logs, so the result handling below still runs.
				try {
					String mOrderId = "";//订单ID
					String mPayType = PaymentConstants.MMY_PAY_TYPE;//支付类型
					mOrderId = bundle.getString("orderId");
					productName = bundle.getString("productName");
					productPrice = bundle.getString("productPrice");
					String productDesc = bundle.getString("productDesc");
				} catch (Exception e) {
					PaymentLog.getInstance().E("MainAcitivity", e);
				}
				// Codes 1 and 10 both count as success and recheck user state, and 0 is failure;
				// any other code, or a null data intent, shows nothing.
				if (resultCode == 1 || resultCode == 10) {
					PaymentLog.getInstance().d("\u652f\u4ed8\u6210\u529f");
					Toast.makeText(this, productName + " \u652f\u4ed8\u6210\u529f,\u652f\u4ed8\u91d1\u989d\uff1a" + productPrice, Toast.LENGTH_SHORT).show();
					userCenter.checkUserState(this);
				} else if (resultCode == 0) {
					PaymentLog.getInstance().d("\u652f\u4ed8\u5931\u8d25");
					Toast.makeText(this, productName + " \u652f\u4ed8\u5931\u8d25", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paycenter_activity_about_us);
		// The trade listener and userCenter must be set before initView, because clicks call
		// straight into userCenter.
		instance = PaymentCenterInstance.getInstance(this);
		instance.setTradeListener(this);
		userCenter = instance.getUsercenterApi();
		init();
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		userCenter.finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from a payment screen.
		userCenter.checkLogin();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		PaymentLog.getInstance().d("onStart");
	}

	@Override
	public void onTradeFinish(String tradeType, int code, Intent data) {
		PaymentLog.getInstance().d("onTradeFinish:" + code + "  tradeType:"+tradeType);
	}

	/**
	 * The screen's handler on the main thread, made with the activity it serves.
	 */
	static class MyHandler extends Handler {
		final MainActivity activity;

		MyHandler(MainActivity activity) {
			// Binding to the main looper runs messages on the UI thread, whichever thread posts
			// them.
			super(Looper.getMainLooper());
			this.activity = activity;
		}
	}

	/**
	 * Dispatches by view identity, not id; a view that matches none of the three fields is
	 * ignored.
	 */
	static class MyOnclick implements View.OnClickListener {
		final MainActivity activity;

		MyOnclick(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			if (view == this.activity.iv_usercenter) {
				String str = this.activity.et_skin.getText().toString();
				// Empty text, or text that is not a decimal int, keeps the current skinDefault.
				if (str != null && str.length() > 0) {
					try {
						this.activity.skinDefault = Integer.parseInt(str);
					} catch (NumberFormatException e) {
					}
				}
				// Runs whether or not the text parsed, e.g. "7" sets skinDefault to 7 first, while
				// "x7" leaves it unchanged.
				this.activity.userCenter.go2Ucenter();
			} else if (view == this.activity.btn_buy) {
				// Sends fixed test arguments with the amount string "0.01".
				this.activity.userCenter.pay(this.activity, "A\u533a", "\u6211\u5f88\u725b\u903c", "\u4e00\u4e2a\u7f8e\u5973", "0.01", "\u6d4b\u8bd5");
			} else if (view == this.activity.btn_modify) {
				this.activity.userCenter.go2ModifyPwd();
			}
		}
	}
}
