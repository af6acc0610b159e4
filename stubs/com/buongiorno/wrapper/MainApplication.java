package com.buongiorno.wrapper;

import android.app.Application;

/**
 * Stand-in for the outside wrapper library's application class: a plain Application.
 */
public class MainApplication extends Application {
}
