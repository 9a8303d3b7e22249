/*
 * Checks LogUtils' file copy under the settings in force when a test starts, where the expected
 * tag is QRCODE_HELPER, borders are off and the file copy is on, then how Builder settings change
 * what reaches the file. logFileText is shared with CrashHandlerTest to read back every log file.
 */
package com.GalteVik.helper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    /** All the log files' text. */
    public static String logFileText(Context context) throws Exception {
        StringBuilder text = new StringBuilder();
        // Files are read in the order listFiles gives them, which is not guaranteed to be sorted.
        for (String path : FileUtils.getFilesList(FileUtils.getLogFile(context))) {
            text.append(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        }
        return text.toString();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAppsLogGoesToAListedFileUnderTheGlobalTag() throws Exception {
        String folder = FileUtils.getLogFile(app);
        assertTrue(folder.startsWith(app.getExternalFilesDir(null).getAbsolutePath()));
        // The folder starts empty, so the file found below was made by these calls.
        assertTrue(FileUtils.getFilesList(folder).isEmpty());

        LogUtils.i("scanned");
        LogUtils.i("ConnectWifi", "enabled");
        LogUtils.e(new IllegalStateException("bad card"));

        List<String> files = FileUtils.getFilesList(folder);
        assertEquals(1, files.size());
        String text = logFileText(app);
        // The space follows the time stamp, and the tag is the global one when no tag is given.
        assertTrue(text, text.contains(" I/QRCODE_HELPER: scanned\n"));
        assertTrue(text, text.contains(" I/ConnectWifi: enabled\n"));
        // A Throwable is written as its stack trace: the first line, then "\tat " frames.
        assertTrue(text, text.contains(" E/QRCODE_HELPER: java.lang.IllegalStateException: bad card\n\tat "));
        assertFalse(text.contains("═"));
    }

    @Test
    public void filterSwitchesAndBorderDecideWhatIsWritten() throws Exception {
        // These calls change the static settings for every later call, not just for this builder.
        LogUtils.Builder builder = new LogUtils.Builder(app).setLogFilter(Log.ERROR).setBorderSwitch(true);
        LogUtils.i("below the filter");
        LogUtils.e("at the filter");
        builder.setLogSwitch(false);
        LogUtils.e("switched off");
        builder.setLogSwitch(true).setLog2FileSwitch(false);
        LogUtils.e("not to the file");

        String text = logFileText(app);
        assertFalse(text.contains("below the filter"));
        // With borders on, the first border line follows the tag on the record's own line.
        assertTrue(text, text.contains("E/QRCODE_HELPER: ═"));
        assertTrue(text, text.contains("═\nat the filter\n═"));
        // Neither a switched-off message nor one sent with the file copy off reaches the file.
        assertFalse(text.contains("switched off"));
        assertFalse(text.contains("not to the file"));
    }
}
