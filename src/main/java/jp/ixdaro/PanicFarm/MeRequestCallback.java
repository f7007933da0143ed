/*
 * Handles the Graph response that follows login. It stores the user's id and name in PetitFarm's
 * static fields, then posts a success task to the GL thread. If either field cannot be read, it
 * posts a failure task instead, and a null response posts nothing.
 */
package jp.ixdaro.PanicFarm;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class MeRequestCallback implements GraphRequest.Callback {

    final PetitFarm farm;

    MeRequestCallback(PetitFarm f) {
        farm = f;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            try {
                PetitFarm.facebookId = response.getJSONObject().getString("id");
                // If reading the name fails, facebookId keeps the value that was just read on the
                // line above.
                PetitFarm.facebookUsername = response.getJSONObject().getString("name");
            } catch (Exception e) {

                e.printStackTrace();
                // When the response carries an API error, that error's message is reported;
                // otherwise the exception text is used, for example for a missing "name" key.
                String errStr = null;
                if (response.getError() != null)
                    errStr = response.getError().getErrorMessage();
                else
                    errStr = e.toString();

                ((PetitFarm) PetitFarm.me).runOnGLThread(new FbLoginFailRunnable(
                        this, errStr));
                // Returning here stops the success task from also being posted.
                return;
            }
            ((PetitFarm) PetitFarm.me)
                    .runOnGLThread(new FbLoginSuccessRunnable(this));
        }
    }
}
