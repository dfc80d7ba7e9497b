// Stand-in for the Facebook Login SDK (not served here): a login completes at once, on the main looper, for a
// fixed stand-in user. It sets the current AccessToken (never expiring) and Profile, which fires the trackers,
// then calls onSuccess of the callback registered on each live CallbackManager.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public final class LoginManager {

    public static final String STAND_IN_USER_ID = "100000000000001";
    public static final String STAND_IN_USER_NAME = "Stand-in User";

    private static LoginManager instance;

    private final List<WeakReference<CallbackManager>> callbackManagers = new ArrayList<>();

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
        synchronized (callbackManagers) {
            for (WeakReference<CallbackManager> ref : callbackManagers) {
                if (ref.get() == callbackManager) return;
            }
            callbackManagers.add(new WeakReference<>(callbackManager));
        }
    }

    /**
     * The activity is ignored and no login screen opens: every requested permission counts as
     * granted, and the fixed user signs in on the next main-looper turn. In the public SDK, a
     * Facebook login flow lets the user approve or refuse, and the result arrives through
     * CallbackManager.onActivityResult.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final LinkedHashSet<String> granted = new LinkedHashSet<>();
        if (permissions != null) granted.addAll(permissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                completeLogin(granted);
            }
        });
    }

    private void completeLogin(LinkedHashSet<String> granted) {
        AccessToken token = new AccessToken(STAND_IN_USER_ID, null);
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile(STAND_IN_USER_ID, STAND_IN_USER_NAME));
        LoginResult result = new LoginResult(token, granted);

        List<FacebookCallback<LoginResult>> callbacks = new ArrayList<>();
        synchronized (callbackManagers) {
            for (int i = callbackManagers.size() - 1; i >= 0; i--) {
                CallbackManager manager = callbackManagers.get(i).get();
                if (manager == null) {
                    callbackManagers.remove(i);
                } else if (manager.getLoginCallback() != null) {
                    callbacks.add(0, manager.getLoginCallback());
                }
            }
        }
        for (FacebookCallback<LoginResult> callback : callbacks) {
            callback.onSuccess(result);
        }
    }
}
