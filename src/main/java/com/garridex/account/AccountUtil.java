/*
 * Finds the signed-in user: the first account of this app's type in Android's AccountManager,
 * whose user data hold the user's ID and key.
 */
package com.garridex.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.garridex.content.User;

public class AccountUtil {
    public static final String ACCOUNT_TYPE = "com.garridex.account";
    public static final String USER_ID = "UserID";
    public static final String USER_KEY = "UserKey";

    /**
     * Returns null when nobody is signed in.
     */
    public static User getUser(Context context) {
        AccountManager manager = AccountManager.get(context);
        Account[] accounts = manager.getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            return null;
        }
        return new User(manager.getUserData(accounts[0], USER_ID),
                manager.getUserData(accounts[0], USER_KEY));
    }
}
