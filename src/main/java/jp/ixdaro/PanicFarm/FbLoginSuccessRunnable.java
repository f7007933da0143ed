/*
 * Task that runs on the GL thread and passes the stored access token, Facebook id and name to the
 * game's login-success callback. It reads static fields, so those fields must be set before it
 * runs, as MeRequestCallback does.
 */
package jp.ixdaro.PanicFarm;

class FbLoginSuccessRunnable implements Runnable {
    final MeRequestCallback callback;

    FbLoginSuccessRunnable(MeRequestCallback c) {
        callback = c;
    }

    @Override
    public void run() {
        PetitFarm.callBackSuccessFbLogin(PetitFarm.accessToken, PetitFarm.facebookId,
                PetitFarm.facebookUsername);
    }
}
