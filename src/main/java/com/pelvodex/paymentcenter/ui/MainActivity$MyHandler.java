package com.pelvodex.paymentcenter.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * The screen's handler on the main thread, made with the activity it serves.
 */
class MainActivity$MyHandler
  extends Handler
{
  final MainActivity activity;

  MainActivity$MyHandler(MainActivity activity)
  {
    super(Looper.getMainLooper());
    this.activity = activity;
  }
}
