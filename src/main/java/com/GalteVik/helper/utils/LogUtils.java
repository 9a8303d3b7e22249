/*
 * Each public call goes through log, which filters, formats and prints to logcat, then hands the
 * text to write when the file switch is on. The Builder only writes the shared static fields, so a
 * setting changes every later call from any class; its constructor also keeps the application
 * context that write needs to find the folder.
 */
package com.GalteVik.helper.utils;

import android.content.Context;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logcat logging with a switch, a global tag, a level filter, optional border lines and an
 * optional copy in a log file of the day. The settings are static, as the static calls need.
 */
public class LogUtils {

    private static final String BORDER = "════════════════════════════════════════";

    /**
     * Set only by the Builder's constructor; write resolves the log folder from it.
     */
    private static Context appContext;
    private static boolean logSwitch = true;
    private static String globalTag = "LogUtils";
    private static boolean log2FileSwitch = false;
    private static boolean borderSwitch = true;
    private static int logFilter = Log.VERBOSE;

    public static class Builder {

        public Builder(Context context) {
            appContext = context.getApplicationContext();
        }

        public Builder setLogSwitch(boolean logSwitch) {
            LogUtils.logSwitch = logSwitch;
            return this;
        }

        public Builder setGlobalTag(String tag) {
            globalTag = tag;
            return this;
        }

        public Builder setLog2FileSwitch(boolean log2FileSwitch) {
            LogUtils.log2FileSwitch = log2FileSwitch;
            return this;
        }

        public Builder setBorderSwitch(boolean borderSwitch) {
            LogUtils.borderSwitch = borderSwitch;
            return this;
        }

        /**
         * The lowest android.util.Log level written; 1 lets all through.
         */
        public Builder setLogFilter(int logFilter) {
            LogUtils.logFilter = logFilter;
            return this;
        }
    }

    public static void i(Object msg) {
        log(Log.INFO, globalTag, msg);
    }

    public static void i(String tag, Object msg) {
        log(Log.INFO, tag, msg);
    }

    public static void e(Object msg) {
        log(Log.ERROR, globalTag, msg);
    }

    private static void log(int level, String tag, Object msg) {
        // Levels compare as android.util.Log ints: with the filter at ERROR (6), an INFO (4)
        // message returns here.
        if (!logSwitch || level < logFilter) return;
        String text = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
        // The border lines become part of the text, so they also go into the file.
        if (borderSwitch) text = BORDER + "\n" + text + "\n" + BORDER;
        Log.println(level, tag, text);
        if (log2FileSwitch) write(level, tag, text);
    }

    private static void write(int level, String tag, String text) {
        Date now = new Date();
        // One file per calendar day, named after the date; append mode adds each record to its
        // end.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        try (FileWriter writer = new FileWriter(FileUtils.getLogFile(appContext) + "/" + day + ".txt", true)) {
            // The level letter is picked by offset from VERBOSE (2): INFO is 4, index 2, 'I';
            // ERROR is 6, index 4, 'E'. A multi-line text stays one record whose later lines have
            // no prefix.
            writer.write(time + " " + "VDIWEA".charAt(level - Log.VERBOSE) + "/" + tag + ": " + text + "\n");
        } catch (IOException e) {
            // A failed write is only reported in logcat, and the caller carries on.
            Log.e(tag, "log file not written", e);
        }
    }
}
