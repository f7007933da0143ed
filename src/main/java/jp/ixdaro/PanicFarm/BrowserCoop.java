package jp.ixdaro.PanicFarm;

import android.webkit.JavascriptInterface;
import android.widget.Button;

/**
 * The page's "coop" object: lets the page close the overlay as its close button does.
 */
final class BrowserCoop {

    final PetitFarm farm;
    final Button closeButton;

    private BrowserCoop(PetitFarm farm, Button closeButton) {
        this.farm = farm;
        this.closeButton = closeButton;
    }

    static BrowserCoop create(PetitFarm farm, Button closeButton) {
        return new BrowserCoop(farm, closeButton);
    }

    @JavascriptInterface
    public void close() {
        farm.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeButton.performClick();
            }
        });
    }
}
