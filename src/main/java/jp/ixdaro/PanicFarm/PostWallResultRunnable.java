/*
 * Task that runs on the GL thread and turns the wall-post result into a game callback: a non-null
 * error sends its message to the failure callback, otherwise success is reported.
 */
package jp.ixdaro.PanicFarm;

import com.facebook.FacebookRequestError;

class PostWallResultRunnable implements Runnable {

    final PostWallCallback callback;

    final FacebookRequestError error;

    PostWallResultRunnable(PostWallCallback c, FacebookRequestError e) {
        callback = c;
        error = e;
    }

    @Override
    public void run() {
        if (error != null)
            PetitFarm.callBackFailPostWall(error.getErrorMessage());
        else
            PetitFarm.callBackSuccessPostWall();
    }
}
