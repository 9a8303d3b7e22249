/*
 * Drives the crash screen with Robolectric after placing a known stack trace in the CRASH
 * preferences under CRASHLOG, where CrashHandler stores it. The tests cover the normal and
 * TEXT-extra modes, the tap that swaps the tip for the log, the one-time hint on the FAB, mailing
 * the log files, the analysis dialog and its copy, the feedback mail and the questions asked
 * before leaving. Views are found by walking the window's tree, and snackbars are looked for after
 * the main looper runs.
 */
package com.GalteVik.helper.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.GalteVik.helper.R;
import com.GalteVik.helper.activity.SettingsActivityTest;
import com.GalteVik.helper.utils.FileUtils;
import com.github.amlcurran.showcaseview.ShowcaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class CrashActivityTest {

    /**
     * Shaped as printStackTrace prints it: a header, "\tat " frames from the app and from android,
     * a "Caused by:" line with its own frame and a "... 2 more" line, so the analysis has lines to
     * keep and lines to drop.
     */
    static final String LOG = "java.lang.RuntimeException: java.io.IOException: no camera\n"
            + "\tat com.GalteVik.helper.scan.Scanner.open(Scanner.java:42)\n"
            + "\tat android.app.Activity.performCreate(Activity.java:8000)\n"
            + "Caused by: java.io.IOException: no camera\n"
            + "\tat com.GalteVik.helper.scan.Camera.get(Camera.java:7)\n"
            + "\t... 2 more\n";

    private final Application app = RuntimeEnvironment.getApplication();

    private CrashActivity start(boolean textMode) {
        // commit writes at once, so the activity built below reads this log when it is created.
        app.getSharedPreferences("CRASH", Context.MODE_PRIVATE).edit().putString("CRASHLOG", LOG).commit();
        Intent intent = new Intent(app, CrashActivity.class);
        // With the TEXT extra the screen runs in the mode checked by
        // textModeShowsTheLastLogAndOnlyCloses.
        if (textMode) intent.putExtra("TEXT", true);
        return Robolectric.buildActivity(CrashActivity.class, intent).setup().get();
    }

    private static View find(View view, Predicate<View> test) {
        // Pre-order, depth first: the first match in tree order wins, and null means no view
        // matched.
        if (test.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        return find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.isShown()) != null;
    }

    /** The button that closes the FAB's hint, while the hint shows. */
    private static View showcaseButton(CrashActivity activity) {
        return find(activity.getWindow().getDecorView(), v -> v instanceof Button && v.getParent() instanceof ShowcaseView && v.isShown());
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void showsTheStoredLogAndTogglesIt() {
        CrashActivity activity = start(false);
        // The stored log is shown unchanged below a heading line.
        assertEquals("●以下是错误日志：\n" + LOG, activity.crash_logcat.getText().toString());
        assertTrue(activity.crash_tip.isShown());
        assertFalse(activity.crash_scrollView.isShown());
        View hintButton = showcaseButton(activity);

        // A tap on the tip hides it and shows the log with an animation set on the scroll view; a
        // tap on the log brings the tip back.
        activity.crash_tip.performClick();
        assertTrue(activity.crash_scrollView.isShown());
        assertFalse(activity.crash_tip.isShown());
        assertNotNull(activity.crash_scrollView.getAnimation());
        activity.crash_logcat.performClick();
        assertTrue(activity.crash_tip.isShown());

        // The FAB's hint shows until it is closed, once per id.
        assertNotNull(showcaseButton(start(false)));
        hintButton.performClick();
        assertNull(showcaseButton(start(false)));
    }

    @Test
    public void textModeShowsTheLastLogAndOnlyCloses() {
        CrashActivity activity = start(true);
        assertEquals("测试崩溃 :D", activity.crash_tip.getText().toString());
        assertEquals("●上一次崩溃的日志：\n" + LOG, activity.crash_logcat.getText().toString());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theFabMailsTheLogFiles() {
        CrashActivity activity = start(false);
        // Starting the screen has left exactly one log file, so the mail should carry that one.
        List<String> files = FileUtils.getFilesList(FileUtils.getLogFile(app));
        assertEquals(1, files.size());

        activity.fab.performClick();
        // The FAB opens a chooser wrapping a multi-file send, not the mail intent directly.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("crash-report@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        ArrayList<Uri> uris = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse("file://" + files.get(0)), uris.get(0));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body opens with the cause line with all its spaces removed, then each app frame
        // after a blank line and a bullet.
        assertTrue(text, text.startsWith("●崩溃原因：Causedby:java.io.IOException:nocamera"));
        assertTrue(text, text.contains("\n\n●com.GalteVik.helper.scan.Camera.get(Camera.java:7)"));
    }

    @Test
    public void withNoLogFileTheFabSaysSo() {
        CrashActivity activity = start(false);
        for (String path : FileUtils.getFilesList(FileUtils.getLogFile(app))) new File(path).delete();

        activity.fab.performClick();
        // Runs the queued main-thread work so the snackbar is in the tree before it is looked for.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shows(activity.container, "什么？连一个日志也没有 :("));
    }

    @Test
    public void crashAnalysisListsTheCauseThenTheAppsFramesAndCopiesOne() {
        CrashActivity activity = start(false);
        shadowOf(activity).clickMenuItem(R.id.action_crash_code);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add(list.getAdapter().getItem(i).toString());
        // Three items: the cause first, then only the frames under com.GalteVik.helper in stack
        // order; the android.app frame and the "... 2 more" line are left out.
        assertEquals(3, items.size());
        assertEquals("崩溃原因：Causedby:java.io.IOException:nocamera", items.get(0));
        assertTrue(items.get(1).startsWith("com.GalteVik.helper.scan.Scanner.open(Scanner.java:42)"));
        assertTrue(items.get(2).startsWith("com.GalteVik.helper.scan.Camera.get(Camera.java:7)"));

        // Clicking the third row copies its exact text and shows a snackbar.
        shadowOf(list).performItemClick(2);
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(items.get(2), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(shows(activity.container, "已复制此项 :)"));
    }

    @Test
    public void feedbackComposesAMailFromTheMenuOrALongPress() {
        CrashActivity activity = start(false);
        shadowOf(activity).clickMenuItem(R.id.action_crash_feedback);
        activity.toolbar.performLongClick();
        // The menu item and the long press each start one mail, read back in the order they were
        // started.
        for (int i = 0; i < 2; i++) {
            Intent mail = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals(Uri.parse("mailto:crash-report@mail.example"), mail.getData());
        }
    }

    @Test
    public void leavingAsksFirstAboutTheLogThenAboutFeedback() {
        CrashActivity activity = start(false);
        activity.onBackPressed();
        // The first back press asks before leaving while the log has not been sent, and does not
        // finish the screen.
        assertEquals("你还没有发送日志，确定重启应用？", latestDialogMessage());
        assertFalse(activity.isFinishing());

        // Once the FAB has sent the log, the back arrow asks about feedback instead.
        activity.fab.performClick();
        SettingsActivityTest.navigationButton(activity.toolbar).performClick();
        assertEquals("您还没有反馈告诉我们是如何崩溃呢，确定继续并重启应用？", latestDialogMessage());
    }
}
