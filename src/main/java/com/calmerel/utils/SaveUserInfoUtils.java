/*
 * Logs the user out of local storage by removing the credential keys from the shared preferences
 * file.
 */
package com.calmerel.utils;

import android.content.Context;

/**
 * Clears the saved login from the Constant.USER_INFO preferences on logout.
 */
public class SaveUserInfoUtils {

    /**
     * Returns a new, stateless object on each call, so there is nothing to share or reset.
     */
    public static SaveUserInfoUtils getInstance() {
        return new SaveUserInfoUtils();
    }

    /**
     * Removes the token, user id and saved password. The chosen school (MY_SCHOOL_ID, MY_SCHOOL)
     * stays, as a logged-out user can pick one too.
     */
    public void deleteUserInfo(Context context) {
        // commit writes synchronously, so the keys are gone before the caller continues.
        context.getSharedPreferences(Constant.USER_INFO, Context.MODE_PRIVATE).edit()
                .remove(Constant.TOKEN)
                .remove(Constant.USER_ID)
                .remove(Constant.PASSWORD)
                .commit();
    }
}
