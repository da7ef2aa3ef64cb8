/*
 * Keeps saved accounts in one SQLite file and opens and closes the database on every call, so no
 * connection outlives a method. Each open creates the table if it is missing, so a new or deleted
 * file works with no setup step. Written rows hold the encrypted uid, and rows read back are
 * decrypted, so callers only ever handle plain uids. Reads sort by rowid, newest first.
 */
package com.pelvodex.paymentcenter.dao.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvodex.paymentcenter.dao.util.UserIdEncryptor;
import com.pelvodex.paymentcenter.model.UserAccount;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved accounts in one SQLite file.
 */
public class UserDao implements IUserDao {
    private static final String TABLE = "user_account";
    /**
     * The file may sit on external storage, so open() creates its parent folders before each use.
     */
    private final File file;

    public UserDao(File file) {
        this.file = file;
    }

    private SQLiteDatabase open() {
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // uid is the primary key, so CONFLICT_REPLACE in addUser finds a row whose uid is already
        // stored.
        db.execSQL("create table if not exists " + TABLE
                + " (uid text primary key, name text, token text, login_type text)");
        return db;
    }

    /**
     * The same uid always gives the same text, so where clauses can match on this value.
     */
    private static String encrypt(UserAccount user) {
        return UserIdEncryptor.getInstance().encrypt(user.getUid());
    }

    private static ContentValues values(UserAccount user) {
        ContentValues values = new ContentValues();
        values.put("uid", encrypt(user));
        values.put("name", user.getName());
        values.put("token", user.getToken());
        values.put("login_type", user.getLoginType());
        return values;
    }

    @Override
    public List<UserAccount> queryAllUser() {
        return query(null, null);
    }

    @Override
    public UserAccount queryUser(String selection, String[] selectionArgs) {
        List<UserAccount> users = query(selection, selectionArgs);
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * selection and selectionArgs are compared with the stored columns, so a caller filtering on
     * uid must pass the encrypted form.
     */
    private List<UserAccount> query(String selection, String[] selectionArgs) {
        List<UserAccount> users = new ArrayList<UserAccount>();
        SQLiteDatabase db = open();
        try {
            // A replaced row gets a new rowid, so the newest comes first.
            Cursor cursor = db.query(TABLE, new String[]{"uid", "name", "token", "login_type"},
                    selection, selectionArgs, null, null, "rowid desc");
            while (cursor.moveToNext()) {
                // Columns are read by position, in the order of the projection above: uid, name,
                // token, login_type.
                UserAccount user = new UserAccount(UserIdEncryptor.getInstance().decrypt(cursor.getString(0)),
                        cursor.getString(1), cursor.getString(2));
                user.setLoginType(cursor.getString(3));
                users.add(user);
            }
            cursor.close();
        } finally {
            db.close();
        }
        return users;
    }

    @Override
    public boolean addUser(List<UserAccount> users) {
        // Each insert result is ANDed in. If one insert returns -1, the method returns false, but
        // the other accounts are still written. Example: [a, b] writes b and then a, so a gets the
        // higher rowid and queryAllUser returns a, b.
        boolean is = true;
        SQLiteDatabase db = open();
        try {
            // The list is newest first: its last account is written first.
            for (int i = users.size() - 1; i >= 0; i--) {
                is &= db.insertWithOnConflict(TABLE, null, values(users.get(i)),
                        SQLiteDatabase.CONFLICT_REPLACE) != -1;
            }
        } finally {
            db.close();
        }
        return is;
    }

    @Override
    public boolean updateUser(UserAccount user) {
        SQLiteDatabase db = open();
        try {
            // Returns false when no row has this uid. An update keeps the rowid, so the account
            // keeps its place in the newest-first order.
            return db.update(TABLE, values(user), "uid=?", new String[]{encrypt(user)}) > 0;
        } finally {
            db.close();
        }
    }

    @Override
    public boolean deleteUser(UserAccount user) {
        SQLiteDatabase db = open();
        try {
            return db.delete(TABLE, "uid=?", new String[]{encrypt(user)}) > 0;
        } finally {
            db.close();
        }
    }

    @Override
    public boolean deleteAllUser() {
        SQLiteDatabase db = open();
        try {
            // Returns true however many rows were deleted, including none.
            db.delete(TABLE, null, null);
            return true;
        } finally {
            db.close();
        }
    }
}
