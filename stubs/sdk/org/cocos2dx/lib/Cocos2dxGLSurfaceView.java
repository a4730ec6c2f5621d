/*
 * Stand-in for the cocos2d-x engine view (the engine and its renderer are not rebuilt): a plain view
 * whose queueEvent runs work on its own "GL" thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

    private static Cocos2dxGLSurfaceView sInstance;
    private final Handler mGLThread;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        HandlerThread thread = new HandlerThread("GLThread");
        thread.start();
        mGLThread = new Handler(thread.getLooper());
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    public void queueEvent(Runnable runnable) {
        mGLThread.post(runnable);
    }
}
