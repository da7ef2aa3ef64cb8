/*
 * Account storage operations in which focusBit picks the memory store, the SD card store or both.
 * The lookup and login methods return nothing, so their results must surface elsewhere.
 */
package com.pelvodex.paymentcenter.business.dao;

import com.pelvodex.paymentcenter.model.UserAccount;

import java.util.List;

/**
 * focusBit 4: memory store, 5: SD card store, 6: both.
 */
public interface IUserDataDao {
    boolean insertUser(List users, int focusBit);

    boolean updateUser(UserAccount user, int focusBit);

    boolean deleteUser(UserAccount user, int focusBit);

    void getUser();

    void getUsers();

    void gotoLogin();
}
