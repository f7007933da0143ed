/*
 * Background thread that POSTs a JSON body to a URL and hands either the full response text or an
 * error message to a RequestCallback. postRequest opens the connection with 30-second connect and
 * read timeouts, writes the body, then reads the reply, unwrapping gzip when the Content-Encoding
 * header says so. run calls postRequest inside a counted loop and reports each IOException before
 * falling back to onFailure. Both callbacks are called directly from run, so they execute on this
 * worker thread.
 */
package jp.ixdaro.PanicFarm;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

public class HttpPostThread extends Thread {

    private String url;
    private String body;
    private RequestCallback callback;
    /**
     * Attempt counter read by the loop in run.
     */
    private int retryCount;

    public HttpPostThread(RequestCallback c, String url, String body) {
        this.url = url;
        this.body = body;
        callback = c;
        retryCount = 1;
    }

    private String postRequest() throws IOException {
        HttpURLConnection urlConnection = null;
        BufferedWriter writer = null;
        BufferedReader reader = null;
        StringBuilder retStr = new StringBuilder();

        try {
            URL url = new URL(this.url);
            URLConnection conn = url.openConnection();
            urlConnection = (HttpURLConnection) conn;

            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);

            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");

            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setUseCaches(false);

            urlConnection.connect();

            writer = new BufferedWriter(new PrintWriter(urlConnection.getOutputStream()));
            writer.write(body);
            writer.flush();
            writer.close();

            String encodingStr = urlConnection.getHeaderField("Content-Encoding");
            // This is a substring test, so both "gzip" and "x-gzip" trigger decompression. When
            // the header is missing, the stream is read as it is.
            if (encodingStr != null && encodingStr.contains("gzip")) {
                // getInputStream throws IOException for HTTP error statuses, so those responses
                // end up on run's failure path.
                reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(urlConnection.getInputStream())));
            } else {
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            }

            String line = null;
            // readLine strips line breaks, so a multi-line reply is joined without separators; for
            // example, "a\nb" becomes "ab".
            while ((line = reader.readLine()) != null) {
                retStr.append(line);
            }

            reader.close();

        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return retStr.toString();
    }

    public void run() {
        String errText = null;
        // retryCount starts at 1, so the loop body runs once. A failed attempt raises the count to
        // 2, the loop exits, and onFailure receives that attempt's error text.
        while (retryCount <= 1) {
            try {
                String response = postRequest();
                callback.onSuccess(response);
                return;
            } catch (MalformedURLException e) {
                errText = e.getLocalizedMessage();
                PetitFarm.sendException(errText, true);
            } catch (IOException e) {
                errText = e.getLocalizedMessage();
                PetitFarm.sendException(errText, true);
            }
            retryCount++;
        }
        callback.onFailure(errText);
    }
}
