// Stand-in for the Cocos2d-x engine's activity: makes the game view and runs tasks on the game's thread; no rendering.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class Cocos2dxActivity extends Activity {

    public Cocos2dxGLSurfaceView mGLSurfaceView;

    private final Handler glHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        mGLSurfaceView = onCreateView();
        setContentView(mGLSurfaceView);
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** The stand-in game thread is the main looper: the task runs after the current one. */
    public void runOnGLThread(Runnable task) {
        glHandler.post(task);
    }
}
