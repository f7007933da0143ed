// Stand-in for the Facebook SDK's login manager: opens the login screen (action com.facebook.LOGIN) for result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * The login screen is asked with extra "permissions"; its result carries "access_token",
 * the granted "permissions" and "expires" (ms), or "error" with a message.
 */
public final class LoginManager {

    public static final int REQUEST_CODE = 0xface;

    private static final LoginManager instance = new LoginManager();

    private final Set<String> requested = new HashSet<String>();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        requested.clear();
        requested.addAll(permissions);
        // The SDK shows its own login activity, the Facebook app or a browser tab. This stub
        // starts an activity for action com.facebook.LOGIN and builds the token from that
        // activity's result extras.
        activity.startActivityForResult(new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<String>(permissions)), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> granted = data.getStringArrayListExtra("permissions");
                AccessToken token = new AccessToken(data.getStringExtra("access_token"), granted,
                        new Date(data.getLongExtra("expires", 0)));
                AccessToken.setCurrentAccessToken(token);
                Set<String> recent = new HashSet<String>(granted);
                recent.retainAll(requested);
                callback.onSuccess(new LoginResult(token, recent));
            } else {
                callback.onCancel();
            }
        });
    }
}
