/*
 * Application subclass whose onCreate only calls the parent, so it adds no startup work of its
 * own.
 */
package com.bradano.sunflowersphotocollage.utils;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

public class Global extends Application {

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onCreate() {
        super.onCreate();
    }

}
