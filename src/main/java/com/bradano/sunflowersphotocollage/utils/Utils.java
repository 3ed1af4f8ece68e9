/*
 * Shows a short toast with the given message on the given context.
 */
package com.bradano.sunflowersphotocollage.utils;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    public static void showToast(Context ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
    }
}
