// Stand-in for the Facebook SDK's Graph API request: sends it over HTTP to the address in system property facebook.graph.url.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod method;
    final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod method, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.method = method;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath,
                                                   Callback callback) {
        return new GraphRequest(accessToken, graphPath, null, HttpMethod.GET, callback);
    }

    public void executeAsync() {
        new GraphRequestAsyncTask(this).execute();
    }

    /** Sends the request and waits for the reply; an error reply or a failure gives its message. */
    GraphResponse send() {
        try {
            StringBuilder query = new StringBuilder("access_token=")
                    .append(URLEncoder.encode(accessToken.getToken(), "UTF-8"));
            if (parameters != null) {
                for (String key : parameters.keySet()) {
                    query.append('&').append(URLEncoder.encode(key, "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8"));
                }
            }
            // The host may come from a system property here; the SDK addresses graph.facebook.com
            // and puts a Graph API version before the path.
            String url = System.getProperty("facebook.graph.url", "https://graph.facebook.com")
                    + "/" + graphPath;
            if (method == HttpMethod.GET) {
                url += "?" + query;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            if (method == HttpMethod.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            String body;
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONObject json = new JSONObject(body);
            JSONObject error = json.optJSONObject("error");
            if (error != null) {
                // The SDK's request error also carries error codes and a type; here it carries
                // only the message.
                return new GraphResponse(null, new FacebookRequestError(error.optString("message")));
            }
            return new GraphResponse(json, null);
        } catch (Exception e) {
            return new GraphResponse(null, new FacebookRequestError(e.toString()));
        }
    }
}
