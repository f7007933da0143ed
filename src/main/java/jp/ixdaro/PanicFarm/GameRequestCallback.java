/*
 * Maps the three outcomes of the Facebook game-request dialog onto the game's send-request
 * callbacks: success, cancel by the user, and error with its localized message.
 * GameRequestRunnable registers it with the shared callback manager before the dialog is shown.
 */
package jp.ixdaro.PanicFarm;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;

class GameRequestCallback implements FacebookCallback<GameRequestDialog.Result> {
    final GameRequestRunnable runnable;

    GameRequestCallback(GameRequestRunnable gameRequestRunnable) {
        runnable = gameRequestRunnable;
    }

    @Override
    public void onSuccess(GameRequestDialog.Result result) {
        PetitFarm.callBackSuccessSendRequest();
    }

    @Override
    public void onCancel() {
        PetitFarm.callBackCancelSendRequest();
    }

    @Override
    public void onError(FacebookException e) {
        PetitFarm.callBackFailSendRequest(e.getLocalizedMessage());
    }
}
