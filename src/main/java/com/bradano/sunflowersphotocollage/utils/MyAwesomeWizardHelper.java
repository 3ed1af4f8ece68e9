/*
 * Finds a folder named after the app at the root of external storage and lists the paths of the
 * plain files in it, sorted in descending string order.
 */
package com.bradano.sunflowersphotocollage.utils;

import android.content.Context;
import android.os.Environment;

import com.bradano.sunflowersphotocollage.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MyAwesomeWizardHelper {

    public static File getApplicationFolder(Context ctx) {

        String filepath = Environment.getExternalStorageDirectory().toString();
        // folder named after the application
        return new File(filepath + File.separator + ctx.getResources().getString(R.string.app_name));
    }

    public static ArrayList<String> getAllFilesInFolder(File appFolder) {

        ArrayList<String> pathArray = new ArrayList<>();

        // A missing folder, or one whose listing returns null, gives an empty list.
        if (appFolder.exists() && appFolder.list() != null) {

            File[] mediaFiles = appFolder.listFiles();

            for (File file : mediaFiles) {
                // Only plain files are kept; subfolders are skipped.
                if (file.isFile()) {
                    pathArray.add(file.getPath());
                }
            }
            // Descending string order puts ".../b.jpg" before ".../a.jpg".
            Collections.sort(pathArray, Collections.reverseOrder());
        }
        return pathArray;
    }
}
