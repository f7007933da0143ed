/*
 * Click handler for the web overlay's close button. It plays a click sound at the stored SE
 * volume, then removes the overlay views, hides the background, gives focus back to the GL view
 * and notifies the game on the GL thread. If setting up the sound fails, the player is released
 * and the overlay is still closed.
 */
package jp.ixdaro.PanicFarm;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.view.View;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;

final class SeClickListener implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    @Override
    public void onClick(View v) {
        // The volume comes from the saved "volumeSe" setting and defaults to full volume, 1.0,
        // when none is stored.
        float volume = Cocos2dxHelper.getFloatForKey("volumeSe", 1.0f);
        MediaPlayer player = new MediaPlayer();
        AssetFileDescriptor afd = null;
        try {
            AssetManager assetManager = PetitFarm.me.getAssets();
            String assetName = "SE_GE_1.mp3";
            afd = assetManager.openFd(assetName);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
            player.setVolume(volume, volume);
            // The player is released in onCompletion, so each click's player lives until its sound
            // finishes.
            player.setOnCompletionListener(this);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            // When setup fails, no completion event will arrive, so the player is released here.
            player.release();
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException ex) {
                }
            }
        }
        // Clearing the layout and dropping the static WebView reference means the next open builds
        // a new WebView.
        PetitFarm.m_webLayout.removeAllViews();
        PetitFarm.webView = null;

        PetitFarm.background.setVisibility(View.INVISIBLE);

        ((PetitFarm) PetitFarm.me).mGLSurfaceView.requestFocus();
        ((PetitFarm) PetitFarm.me).runOnGLThread(new InterstitialDismissRunnable(this));
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Frees the player once its sound has finished playing.
        player.release();
    }
}
