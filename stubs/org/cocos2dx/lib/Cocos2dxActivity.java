// Stand-in for cocos2d-x's Java library: a plain Activity. There is no GL thread here, so
// runOnGLThread runs the job at once on the caller's thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
