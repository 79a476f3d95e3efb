/*
 * A signed-in user: the ID and key from the user's account.
 */
package com.garridex.content;

public class User {
    private final String mUserID;
    private final String mUserKey;

    public User(String userID, String userKey) {
        mUserID = userID;
        mUserKey = userKey;
    }

    public String getUserID() {
        return mUserID;
    }

    public String getUserKey() {
        return mUserKey;
    }
}
