// Stand-in for the Facebook SDK's async Graph API task: sends the request on a worker thread, calls back on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class GraphRequestAsyncTask {

    private final GraphRequest request;

    public GraphRequestAsyncTask(GraphRequest request) {
        this.request = request;
    }

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final GraphResponse response = request.send();
            main.post(() -> request.callback.onCompleted(response));
        }).start();
    }
}
