package com.ludashi.framework.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.app.ComponentActivity;

/**
 * Stand-in for the app framework's base activity: a LifecycleOwner activity whose pages build
 * themselves in initContent. Full screen and the default (black) status bar apply unless the page
 * turns them off there.
 */
public abstract class BaseFrameActivity extends ComponentActivity {
    public Context context;
    public boolean fullScreen = true;
    public boolean defaultStatusBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(savedInstanceState);
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (defaultStatusBar) {
            getWindow().setStatusBarColor(Color.BLACK);
        }
    }

    public abstract void initContent(Bundle savedInstanceState);
}
