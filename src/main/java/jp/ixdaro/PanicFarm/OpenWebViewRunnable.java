/*
 * Builds an in-game web overlay. A fresh WebView, with JavaScript enabled and a "coop" bridge
 * object, and a × close button are added to the shared web layout, and the background behind them
 * is made visible. The requested scale is clamped and turned into equal padding on opposite sides,
 * so the page fills that fraction of the layout. The URL is loaded last.
 */
package jp.ixdaro.PanicFarm;

import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

final class OpenWebViewRunnable implements Runnable {

    final float scale;
    final String url;

    OpenWebViewRunnable(float scale, String url) {
        this.scale = scale;
        this.url = url;
    }

    @Override
    public void run() {
        BrowserCoop coop = null;
        Button webViewClose = new Button(PetitFarm.me);
        PetitFarm.webView = new WebView(PetitFarm.me);
        PetitFarm.webView.setWebViewClient(PetitFarm.webClient);
        // The cache is cleared each time the overlay opens, so pages are fetched fresh.
        PetitFarm.webView.clearCache(true);
        PetitFarm.webView.getSettings().setJavaScriptEnabled(true);
        coop = BrowserCoop.create((PetitFarm) PetitFarm.me, webViewClose);
        PetitFarm.webView.addJavascriptInterface(coop, "coop");
        PetitFarm.webView.getSettings().setUserAgentString("PanicFarm Android");

        FrameLayout.LayoutParams params = PetitFarm.createButtonLayoutParams();
        params.gravity = Gravity.RIGHT;
        webViewClose.setLayoutParams(params);
        // 背景を出す
        PetitFarm.background.setVisibility(View.VISIBLE);
        PetitFarm.m_webLayout.addView(PetitFarm.webView);
        PetitFarm.m_webLayout.addView(webViewClose);
        // 閉じるボタンの位置を調整
        PetitFarm.m_webLayout.setForegroundGravity(Gravity.RIGHT);


        PetitFarm.webViewScale = scale;

        // The scale is clamped to the range 0.1 to 1.0: 1.5 becomes 1.0 (no padding), and 0.05
        // becomes 0.1.
        if (PetitFarm.webViewScale > 1.0f) {
            PetitFarm.webViewScale = 1.0f;
        } else if (PetitFarm.webViewScale < 0.1f) {
            PetitFarm.webViewScale = 0.1f;
        }
        // Half of the unused fraction goes on each side: a 1000x600 layout at scale 0.8 gets pad_h
        // 100 and pad_v 60. A layout that has not yet been measured reports size 0 and gets no
        // padding.
        int pad_v = (int)(PetitFarm.m_webLayout.getHeight() * (1.0 - PetitFarm.webViewScale) * 0.5);
        int pad_h = (int)(PetitFarm.m_webLayout.getWidth() * (1.0 - PetitFarm.webViewScale) * 0.5);
        PetitFarm.m_webLayout.setPadding(pad_h, pad_v, pad_h, pad_v);

        PetitFarm.m_webLayout.requestFocus();
        webViewClose.setGravity(Gravity.CENTER);
        webViewClose.setText("\u00d7");
        webViewClose.setTextSize(30);
        webViewClose.setPadding(0, 0, 0, 0);
        webViewClose.setGravity(Gravity.CENTER);
        webViewClose.setOnClickListener(PetitFarm.webViewCloseListener);
        // Loading starts only after the client, the bridge, the button and the padding are in
        // place.
        PetitFarm.webView.loadUrl(url);
    }
}
