// Stand-in for the Facebook SDK (not served here): holds the login callback registered through LoginManager.
// The stand-in login opens no activity, so onActivityResult has nothing to handle.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginResult;

public final class CallbackManager {

    private FacebookCallback<LoginResult> loginCallback;

    private CallbackManager() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Used by the LoginManager stand-in. */
    public synchronized void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /** Used by the LoginManager stand-in. */
    public synchronized FacebookCallback<LoginResult> getLoginCallback() {
        return loginCallback;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
