/*
 * Volley error listener for string requests. It logs the error message and passes the localized
 * text to the game's connection-failure callback.
 */
package jp.ixdaro.PanicFarm;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ConnectionErrorListener implements Response.ErrorListener {
  @Override
  public void onErrorResponse(VolleyError error) {
      PetitFarm.sendException(error.getMessage(), true);
      PetitFarm.callBackFeildConnection(error.getLocalizedMessage());
  }
}
