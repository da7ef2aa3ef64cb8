package com.pelvodex.paymentcenter.ui;

import android.view.View;

/**
 * One listener shared by three views; it picks the action by view identity.
 */
class MainActivity$MyOnclick
  implements View.OnClickListener
{
  final MainActivity activity;

  MainActivity$MyOnclick(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (view == this.activity.iv_usercenter)
    {
      String str = this.activity.et_skin.getText().toString();
      // Empty text, or text that is not a decimal int, keeps the current skinDefault.
      if ((str != null) && (str.length() > 0))
      {
        try
        {
          this.activity.skinDefault = Integer.valueOf(str).intValue();
        }
        catch (NumberFormatException e)
        {
        }
      }
      this.activity.userCenter.go2Ucenter();
    }
    else if (view == this.activity.btn_buy)
    {
      // Fixed arguments; the price is passed as the string "0.01".
      this.activity.userCenter.pay(this.activity, "A\u533a", "\u6211\u5f88\u725b\u903c", "\u4e00\u4e2a\u7f8e\u5973", "0.01", "\u6d4b\u8bd5");
    }
    else
    {
    	if (view == this.activity.btn_modify)
              this.activity.userCenter.go2ModifyPwd();
    }
  }
}
