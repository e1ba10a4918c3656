package com.tv.ghost;

import android.app.Activity;
import android.os.Bundle;

import com.tv.ghost.application.APPGlobal;

/**
 * Base of the app's screens: holds the application, whose data and download managers the screens use.
 */
public class BaseAct extends Activity {
    public APPGlobal app;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        app = (APPGlobal) getApplication();
    }
}
