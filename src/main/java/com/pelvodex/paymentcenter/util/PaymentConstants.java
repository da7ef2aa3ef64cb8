package com.pelvodex.paymentcenter.util;

import com.pelvodex.paymentcenter.model.UserAccount;

public class PaymentConstants {
    /** The account logged in now, or null. */
    public static UserAccount NOW_LOGIN_USER = null;
    /** Set while the floating window operates: no login screen is opened then. */
    public static boolean MMY_IS_FLOAT_OPREATE = false;
    /** The trade type the pay screen reports. */
    public static final String MMY_PAY_TYPE = "mmy_pay";
}
