/*
 * Task that runs on the GL thread and delivers a Facebook login error message to the game.
 * MeRequestCallback creates it when the profile fields cannot be read.
 */
package jp.ixdaro.PanicFarm;

class FbLoginFailRunnable implements Runnable {
    final MeRequestCallback callback;

    final String errorMessage;

    FbLoginFailRunnable(MeRequestCallback c, String error) {
        callback = c;
        errorMessage = error;
    }

    @Override
    public void run() {
        PetitFarm.callBackFailFbLogin(errorMessage);
    }
}
