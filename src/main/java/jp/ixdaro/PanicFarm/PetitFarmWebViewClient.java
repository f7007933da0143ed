package jp.ixdaro.PanicFarm;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PetitFarmWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (PetitFarm.waitDialog != null) {
            PetitFarm.waitDialog.dismiss();
            PetitFarm.waitDialog = null;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A new dialog on every page start, replacing one a redirect left showing.
        // onPageFinished and onReceivedError dismiss it and clear the field.
        if (PetitFarm.waitDialog != null) {
            PetitFarm.waitDialog.dismiss();
        }
        // The dialog is tied to the web view's context and must be dismissed before a new one
        // replaces it.
        PetitFarm.waitDialog = new ProgressDialog(view.getContext());
        PetitFarm.waitDialog.setMessage("Now Loading...");
        PetitFarm.waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        PetitFarm.waitDialog.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mailto:")) {
            //メールアドレスへ遷移時の処理
            Uri emailUri = Uri.parse(url);
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, emailUri);
            try {
                // A device with no app to handle the link throws, and the exception is swallowed
                // so the web view stays open.
                PetitFarm.me.startActivity(emailIntent);
            } catch (Exception e) {
            }
            // The page is reloaded after the mail app is handed the link.
            view.reload();
        } else if (url.startsWith("line")) {
            //line起動
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                PetitFarm.me.startActivity(intent);
            } catch (Exception e) {
            }
        } else if (url.startsWith("https://play")) {
            Log.d("play", "play起動！！");
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                PetitFarm.me.startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            //その他は無視して普通にWebを表示する
            view.loadUrl(url);
        }
        // Returns true for every URL because each branch has already either handed it off or
        // loaded it.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        if (PetitFarm.waitDialog != null) {
            PetitFarm.waitDialog.dismiss();
            // Cleared so the next onPageStarted does not dismiss this dialog a second time.
            PetitFarm.waitDialog = null;
        }
    }
}
