/*
 * Keeps a static handle to the running application and sets up the utility library that the
 * SPUtils calls elsewhere rely on. It also carries account and ad-display state shared by all
 * screens.
 */
package com.elnorio.saomiaoquannengwang.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

public class BaseApplication extends Application {
    public static BaseApplication mInstance;
    public AccountInfo mAccountInfo = new AccountInfo();
    public boolean isShowAD = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        Utils.init(this);
    }

    /**
     * The signed-in account as the server last reported it.
     */
    public static class AccountInfo {
        public String mMobile = "";
        public String mNickName = "";
        public String mAvatar = "";
        public String mLogoffTime = "";
        public String mVipExpireTime = "";

        /**
         * Resets each field to an empty string, not null, to match the starting values.
         */
        public void clear() {
            mMobile = "";
            mNickName = "";
            mAvatar = "";
            mLogoffTime = "";
            mVipExpireTime = "";
        }
    }
}
