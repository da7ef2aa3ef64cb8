package com.pelvodex.paymentcenter.dao.dao;

import com.pelvodex.paymentcenter.model.UserAccount;

import java.util.List;

/**
 * One store of saved accounts. The uid column holds the encrypted uid; accounts read back carry the
 * plain uid.
 */
public interface IUserDao {
    /** Newest first. */
    List<UserAccount> queryAllUser();

    /** The first account that matches, or null. */
    UserAccount queryUser(String selection, String[] selectionArgs);

    /** An account whose uid is stored already replaces the stored one. */
    boolean addUser(List<UserAccount> users);

    boolean updateUser(UserAccount user);

    boolean deleteUser(UserAccount user);

    boolean deleteAllUser();
}
