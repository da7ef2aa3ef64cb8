package com.umeng.social;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the Umeng share SDK's cocos2d-x bridge, which is not part of this project: it logs
 * what it is handed and shares nothing.
 */
public class CCUMSocialController {
	private static final String TAG = "CCUMSocialController";

	public static void initSocialSDK(Activity activity, String descriptor) {
		Log.i(TAG, "initSocialSDK " + descriptor);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}
}
