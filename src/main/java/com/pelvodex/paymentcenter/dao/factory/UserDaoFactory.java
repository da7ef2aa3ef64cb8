package com.pelvodex.paymentcenter.dao.factory;

import android.content.Context;
import android.os.Environment;

import com.pelvodex.paymentcenter.dao.dao.IUserDao;
import com.pelvodex.paymentcenter.dao.dao.UserDao;

import java.io.File;

public class UserDaoFactory {
    /** Types 1 to 3 on the SD card: this center's copy, other apps' accounts, the market app's. */
    private static final String[] SD_FILES = {null, "user.db", "apps_user.db", "market_user.db"};

    /**
     * @param type 0: the app's own database, 1: the SD card copy, 2: other apps, 3: the market app
     */
    public static IUserDao getDao(int type, Context context) {
        if (type == 0) {
            return new UserDao(context.getDatabasePath("paycenter_user.db"));
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "pelvodex/paycenter");
        return new UserDao(new File(dir, SD_FILES[type]));
    }
}
