/*
 * POSTs to the "me/feed" Graph path using the current access token and the parameters stored in
 * PetitFarm.postWallParams. The request runs as an async task, and PostWallCallback receives the
 * response.
 */
package jp.ixdaro.PanicFarm;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.HttpMethod;

final class PostWallRunnable implements Runnable {
    @Override
    public void run() {
        GraphRequest.Callback callbackRequest = new PostWallCallback(this);
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(),
                "me/feed", PetitFarm.postWallParams, HttpMethod.POST, callbackRequest);

        GraphRequestAsyncTask task = new GraphRequestAsyncTask(request);

        task.execute();
    }
}
