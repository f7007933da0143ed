/*
 * Tests the game's HTTP post and image download helpers against a local server. Its /api/ context
 * records request bodies and answers {"ok":1}, or status 500 for paths ending in broken. Its /img/
 * context serves a 3 by 2 PNG, or 404 for paths containing missing. Each test calls a static
 * helper and waits for the game callback it reports to.
 */
package jp.ixdaro.PanicFarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    HttpServer server;
    String base;
    final List<String> bodies = new ArrayList<String>();

    @Before
    public void start() throws Exception {
        // The shadow's state is reset by hand before each test.
        ShadowPetitFarm.reset();
        Robolectric.buildActivity(PetitFarm.class).setup();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Each /api/ request is recorded before answering, so bodies counts requests that
            // reached the server whatever their status.
            reply(exchange, exchange.getRequestURI().getPath().endsWith("broken") ? 500 : 200,
                    "{\"ok\":1}".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/img/", exchange -> {
            // The PNG is encoded afresh for each request; its width of 3 lets the test recognise
            // the saved image.
            Bitmap image = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, png);
            boolean missing = exchange.getRequestURI().getPath().contains("missing");
            reply(exchange, missing ? 404 : 200, png.toByteArray());
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int status, byte[] body)
            throws java.io.IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void postServerSendsTheJsonAndHandsTheReplyToTheGame() {
        // The JSON goes out as the request body, and the reply text comes back unchanged in the
        // success callback.
        PetitFarm.postServer(base + "/api/", "login", "{\"uid\":\"u1\"}");
        assertEquals("callBackSuccessConnection({\"ok\":1})",
                ShadowPetitFarm.await("callBackSuccessConnection", 10000));
        assertEquals("[{\"uid\":\"u1\"}]", bodies.toString());
    }

    @Test
    public void postServerErrorsGoToTheFailedCallback() {
        // The second argument is joined to the URL path: with broken the server sees a path ending
        // in broken and answers 500.
        PetitFarm.postServer(base + "/api/", "broken", "{}");
        ShadowPetitFarm.await("callBackFeildConnection", 10000);

        ShadowPetitFarm.calls.clear();
        // A URL with no scheme fails before any request is sent. The failure text is the URL
        // exception's message, already recorded when the call returns, and bodies stays at the
        // single broken post.
        PetitFarm.postServer("not a url", "login", "{}");
        assertEquals("callBackFeildConnection(no protocol: not a url)", ShadowPetitFarm.calls.get(0));
        assertEquals(1, bodies.size());
    }

    @Test
    public void downloadImageSavesPngOrJpegInNewFolders() throws Exception {
        File png = new File(folder.getRoot(), "a/b/face.png");
        // The missing folders a/b are created on the way to the target file.
        PetitFarm.downloadImage(base + "/img/face.png", png.getPath());
        assertEquals("callBackDownloadImage(true)", ShadowPetitFarm.await("callBackDownloadImage", 10000));
        assertEquals(3, BitmapFactory.decodeFile(png.getPath()).getWidth());
        // 0x89 is the first byte of the PNG signature.
        assertEquals((byte) 0x89, Files.readAllBytes(png.toPath())[0]);

        ShadowPetitFarm.calls.clear();
        File jpeg = new File(folder.getRoot(), "c/face.img");
        PetitFarm.downloadImage(base + "/img/face.jpg", jpeg.getPath());
        assertEquals("callBackDownloadImage(true)", ShadowPetitFarm.await("callBackDownloadImage", 10000));
        // The server sends PNG bytes either way, so a leading 0xFF, the start of a JPEG, shows the
        // image was re-encoded for the .jpg URL even though the file name ends in .img.
        assertEquals((byte) 0xFF, Files.readAllBytes(jpeg.toPath())[0]);
    }

    @Test
    public void downloadImageReportsAFailedLoadOrSave() {
        PetitFarm.downloadImage(base + "/img/missing.png", new File(folder.getRoot(), "m.png").getPath());
        assertEquals("callBackDownloadImage(false)", ShadowPetitFarm.await("callBackDownloadImage", 10000));

        ShadowPetitFarm.calls.clear();
        File blocked = new File(folder.getRoot(), "dir.png");
        assertTrue(blocked.mkdir());
        // A directory occupies the target path, so the image loads but saving it fails.
        PetitFarm.downloadImage(base + "/img/face.png", blocked.getPath());
        assertEquals("callBackDownloadImage(false)", ShadowPetitFarm.await("callBackDownloadImage", 10000));
    }
}
