/*
 * Graph callback for the wall post. It takes the response's error, which is null on success, and
 * forwards it to the GL thread, where PostWallResultRunnable reports the outcome.
 */
package jp.ixdaro.PanicFarm;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class PostWallCallback implements  GraphRequest.Callback {

    final PostWallRunnable runnable;

    PostWallCallback(PostWallRunnable postWallRunnable) {
        runnable = postWallRunnable;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        FacebookRequestError error = response.getError();
        ((PetitFarm) PetitFarm.me).runOnGLThread(new PostWallResultRunnable(this, error));
    }
}
