package com.GalteVik.helper.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /**
     * The folder of the log files, under the app's external files dir so that a mail app can
     * read them; made if missing.
     */
    public static String getLogFile(Context context) {
        File folder = new File(context.getExternalFilesDir(null), "log");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /**
     * The paths of the files in the folder, an empty list when there are none.
     */
    public static List<String> getFilesList(String folder) {
        List<String> list = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) list.add(file.getAbsolutePath());
            }
        }
        return list;
    }
}
