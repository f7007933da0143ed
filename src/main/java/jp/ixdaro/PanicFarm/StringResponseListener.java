/*
 * Volley success listener that passes the response string unchanged to the game's
 * connection-success callback.
 */
package jp.ixdaro.PanicFarm;

import com.android.volley.Response;

final class StringResponseListener implements Response.Listener<String> {
    @Override
    public void onResponse(String response) {
        PetitFarm.callBackSuccessConnection(response);
    }
}
