// Stand-in for the Facebook SDK's game request dialog: opens the request screen (action com.facebook.GAME_REQUEST) for result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

/**
 * The screen is asked with extras "to", "title" and "message"; its result is OK, canceled,
 * or carries "error" with a message.
 */
public final class GameRequestDialog {

    public static final int REQUEST_CODE = 0xface + 1;

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Result());
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(GameRequestContent content) {
        activity.startActivityForResult(new Intent("com.facebook.GAME_REQUEST")
                .putExtra("to", content.getTo())
                .putExtra("title", content.getTitle())
                .putExtra("message", content.getMessage()), REQUEST_CODE);
    }

    public static final class Result {
    }
}
