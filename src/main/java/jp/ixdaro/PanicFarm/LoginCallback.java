/*
 * Handles the Facebook login result. Success is handed back to the activity for further
 * processing, while cancel and error report directly to the game, the error with its localized
 * message.
 */
package jp.ixdaro.PanicFarm;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class LoginCallback implements FacebookCallback<LoginResult> {
    final PetitFarm farm;

    LoginCallback(PetitFarm f) {
        farm = f;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        farm.onSuccessFacebookLogin(loginResult);

    }

    @Override
    public void onCancel() {
        PetitFarm.callBackCancelFbLogin();
    }

    @Override
    public void onError(FacebookException e) {
        PetitFarm.callBackFailFbLogin(e.getLocalizedMessage());
    }
}
