/*
 * Volley image-response listener that writes the downloaded bitmap to a fixed file path and tells
 * the game whether the save worked. The file format follows the suffix of the source URL. Either
 * catch block reports false and returns early; reaching the end of the method reports true.
 */
package jp.ixdaro.PanicFarm;

import android.graphics.Bitmap;

import com.android.volley.Response;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class BitmapSaveListener implements Response.Listener<Bitmap> {

    final String path;
    final String url;

    BitmapSaveListener(String filePath, String imageUrl) {
        path = filePath;
        url = imageUrl;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        saveBitmap(bitmap);
    }

    public void saveBitmap(Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(path);

            // The suffix test is case-sensitive: "a.png" saves as PNG, but "a.PNG" or "a.webp"
            // fall through to JPEG. Quality 100 has no effect for PNG, which is lossless.
            if (url.endsWith(".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            }

            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            PetitFarm.sendException(e.getMessage(), true);
            PetitFarm.callBackDownloadImage(false);
            return;
        } catch (IOException e) {
            PetitFarm.sendException(e.getMessage(), true);
            PetitFarm.callBackDownloadImage(false);
            return;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    // A close failure is logged with the false flag and does not change the
                    // result, so success is still reported below.
                    PetitFarm.sendException(e.getMessage(), false);
                }
            }
        }
        PetitFarm.callBackDownloadImage(true);
    }
}
