/*
 * Checks that the crash handler is the default by the time a test runs, then feeds it an exception
 * with a cause and checks the effects: the trace stored under CRASHLOG and in the log file,
 * CrashActivity started in a new task, and the process marked as killed.
 */
package com.GalteVik.helper.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.GalteVik.helper.utils.LogUtilsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void appStartMakesTheCrashHandlerTheDefault() {
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void anUncaughtExceptionIsKeptShownAndEndsTheProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Calls the handler directly rather than throwing, so the test thread goes on to the
        // assertions.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("scan failed", new IOException("camera gone")));

        // Defaults to an empty string, so a missing log fails the startsWith check.
        String log = app.getSharedPreferences("CRASH", Context.MODE_PRIVATE).getString("CRASHLOG", "");
        assertTrue(log, log.startsWith("java.lang.IllegalStateException: scan failed"));
        assertTrue(log, log.contains("\tat com.GalteVik.helper.crash.CrashHandlerTest."));
        assertTrue(log, log.contains("Caused by: java.io.IOException: camera gone"));
        assertTrue(LogUtilsTest.logFileText(app).contains("Caused by: java.io.IOException: camera gone"));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Robolectric's ShadowProcess records the kill instead of ending the test run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
