/*
 * Serves as the user-data entry point. It is a lazily created singleton that maps a focusBit code
 * onto the two stores from UserDaoFactory, types 0 and 1, and queues the background lookup tasks.
 * focusBit 4 targets type 0, 5 targets type 1, and 6 targets both and needs both to succeed; any
 * other value changes nothing and returns false. The static appContext set by getInstance is the
 * Context used by every DAO lookup here and in the tasks, and by the activities they start.
 */
package com.pelvodex.paymentcenter.business.user;

import android.content.Context;
import android.content.Intent;

import com.pelvodex.paymentcenter.model.UserAccount;
import com.pelvodex.paymentcenter.business.dao.IUserDataDao;
import com.pelvodex.paymentcenter.dao.factory.UserDaoFactory;
import com.pelvodex.paymentcenter.dao.dao.IUserDao;
import com.pelvodex.paymentcenter.dao.util.UserIdEncryptor;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterLogin;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.pelvodex.paymentcenter.util.PaymentSharedPerferenceUtil;
import com.pelvodex.paymentcenter.util.PaymentThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:用户数据读取，对外接口
 */

public class UserDataBiz implements IUserDataDao {

    /**
     * Reset to 0 by AutoLoginTask at the start of each run. Nothing reads it.
     */
    int retryCount = 0;
    private static UserDataBiz instance = null;
    /**
     * Overwritten by every getInstance call, even after the singleton exists, so the most recent
     * caller's Context is used for all later DAO lookups and activity starts.
     */
    static Context appContext = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static UserDataBiz getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new UserDataBiz();
        }
        return instance;
    }

    private UserDataBiz() {
    }

    @Override
    public boolean insertUser(List users, int focusBit) {
        boolean is = false;

        // 取数据DAO
        IUserDao dao1 = UserDaoFactory.getDao(0, appContext);// 返回内存DAO
        IUserDao dao2 = UserDaoFactory.getDao(1, appContext);// 返回sd卡DAO

        // 4: 内存, 5: sd卡, 6: 内存和sd卡
        switch (focusBit) {

            case 4:
                is = dao1.addUser(users);
                break;
            case 5:
                is = dao2.addUser(users);
                break;
            case 6:
                // Both stores are written even when the first write fails, because each result is
                // taken before they are combined. For example, b1 true and b2 false returns false
                // while type 0 keeps the new users.
                boolean b1 = dao1.addUser(users);
                boolean b2 = dao2.addUser(users);
                if (b1 && b2) {
                    is = true;
                } else {
                    is = false;
                }
                break;
            // Unknown codes write to no store.
            default:
                is = false;
                break;
        }
        return is;
    }

    /**
     * 插入新用户,筛选出还未被用户中心保存的用户进行存储。
     *
     * @param users
     * @param focusBit
     * @return 参考insertUser
     */
    boolean insertNewUsers(List<UserAccount> users, int focusBit) {
        // Existence is checked against the SD store (type 1) for focusBit 5, else against the
        // memory store (type 0).
        List<UserAccount> list = new ArrayList<UserAccount>();
        // Each uid is encrypted before the query, so lookups match stored users by encrypted uid.
        // A user counts as already present only when the stored entry has a non-blank name.
        for (int i = 0; i < users.size(); i++) {
            String uid = UserIdEncryptor.getInstance().encrypt(users.get(i).getUid());// 加密过得id
            int type = focusBit == 5 ? 1 : 0;
            IUserDao dao = UserDaoFactory.getDao(type, appContext);
            // 根据ID对目标存储查询
            UserAccount user = dao.queryUser("uid=?", new String[]{uid});
            // Example: with focusBit 6 and a user already named in type 0, the user is dropped
            // here and is written to neither store.
            if (user == null || user.getName() == null
                    || user.getName().trim().length() <= 0) {

                list.add(users.get(i));
            }
        }
        // The filtered list is passed on even when it is empty, so the result then depends on what
        // each DAO's addUser returns for an empty list.
        return insertUser(list, focusBit);
    }

    @Override
    public boolean updateUser(UserAccount user, int focusBit) {
        boolean is = false;
        IUserDao dao1 = UserDaoFactory.getDao(0, appContext);
        IUserDao dao2 = UserDaoFactory.getDao(1, appContext);
        // Uses the same focusBit routing as insertUser; case 6 calls both DAOs and is true only
        // when both updates succeed.
        switch (focusBit) {
            case 4:
                is = dao1.updateUser(user);
                break;
            case 5:
                is = dao2.updateUser(user);
                break;

            case 6:
                boolean b1 = dao1.updateUser(user);
                boolean b2 = dao2.updateUser(user);
                if (b1 && b2) {
                    is = true;
                } else {
                    is = false;
                }
                break;
            default:
                is = false;
                break;
        }
        return is;
    }

    @Override
    public boolean deleteUser(UserAccount user, int focusBit) {
        boolean is = false;
        IUserDao dao1 = UserDaoFactory.getDao(0, appContext);
        IUserDao dao2 = UserDaoFactory.getDao(1, appContext);
        // A null user means every user in the chosen store or stores is deleted.
        if (user == null) {
            switch (focusBit) {
                case 4:
                    is = dao1.deleteAllUser();
                    break;
                case 5:
                    is = dao2.deleteAllUser();
                    break;
                case 6:
                    boolean b1 = dao1.deleteAllUser();
                    boolean b2 = dao2.deleteAllUser();
                    if (b1 && b2) {
                        is = true;
                        // The current login user is cleared only when both stores were emptied;
                        // focusBit 4 or 5 leaves it set.
                        PaymentConstants.NOW_LOGIN_USER = null;
                    } else {
                        is = false;
                    }
                    break;
                default:
                    is = false;
                    break;
            }
        } else {
            switch (focusBit) {
                case 4:
                    is = dao1.deleteUser(user);
                    break;
                case 5:
                    is = dao2.deleteUser(user);
                    break;

                case 6:
                    boolean b1 = dao1.deleteUser(user);
                    boolean b2 = dao2.deleteUser(user);
                    if (b1 && b2) {
                        is = true;
                    } else {
                        is = false;
                    }
                    break;
                default:
                    is = false;
                    break;
            }
        }
        return is;
    }

    @Override
    public void getUser() {
        // Returns at once; the login chain runs on a pool thread and reports only through static
        // state and any activity it starts.
        AutoLoginTask loginTask = new AutoLoginTask(this);
        PaymentThreadPoolManager.getInstance().addTask(loginTask);
    }

    @Override
    public void getUsers() {
        // Same store chain as getUser, but no screen is opened on success or when nothing is
        // found.
        UserLookupTask getUsersTask = new UserLookupTask(this);
        PaymentThreadPoolManager.getInstance().addTask(getUsersTask);
    }

    @Override
    public void gotoLogin() {
    }

    /**
     * 保存用户的登录状态并打开登录界面。
     *
     * @param context
     * @param account
     */

    void saveLoginAndOpenLogin(Context context, UserAccount account) {
        // Requires the float-operation flag to be off and a non-null name and token. The
        // preference file is named after the account name, and the login type is written before
        // the screen starts.
        if (!PaymentConstants.MMY_IS_FLOAT_OPREATE && account != null && account.getName() != null
                && account.getToken() != null) {
            PaymentSharedPerferenceUtil sp = new PaymentSharedPerferenceUtil(context, account.getName());
            sp.putString("loginType", "loginin");
            Intent intent = new Intent(context, PaymentCenterLogin.class);
            context.startActivity(intent);
        }
    }

}
