package com.GalteVik.helper.crash;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.GalteVik.helper.utils.LogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The default uncaught-exception handler: keeps the stack trace for CrashActivity, shows that
 * screen in a new task and ends the crashed process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The text as printStackTrace writes it: CrashActivity's analysis reads its "at " frames
        // and "Caused by:".
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        String log = trace.toString();
        LogUtils.e(log);

        // commit, not apply: the process ends right below.
        context.getSharedPreferences("CRASH", Context.MODE_PRIVATE).edit().putString("CRASHLOG", log).commit();

        Intent intent = new Intent(context, CrashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        Process.killProcess(Process.myPid());
    }
}
