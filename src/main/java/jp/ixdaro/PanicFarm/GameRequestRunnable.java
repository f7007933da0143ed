/*
 * Opens the Facebook game-request dialog on the main activity with the prepared content. The
 * result handler is registered on the shared callback manager before show() is called, so the
 * dialog's outcome reaches the game's send-request callbacks.
 */
package jp.ixdaro.PanicFarm;

import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

final class GameRequestRunnable implements Runnable {

    final GameRequestContent content;

    GameRequestRunnable(GameRequestContent gameRequestContent) {
        content = gameRequestContent;
    }

    @Override
    public void run() {
        GameRequestDialog requestDialog = new GameRequestDialog(PetitFarm.me);

        requestDialog.registerCallback(PetitFarm.callbackManager, new GameRequestCallback(this));
        requestDialog.show(content);
    }
}
