/*
 * Runs SafeClickListener under Robolectric against a c whose h_3 context and g address are set by
 * hand, checking that a click starts a view activity for g and that a failed click throws nothing.
 */
package com.pgyersdk.tasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafeClickListenerTest {

    @Test
    public void aClickOpensTheDownloadAddress() {
        Application app = RuntimeEnvironment.getApplication();
        c task = new c();
        task.h_3 = app;
        task.g = "https://example.com/helper.apk";
        new SafeClickListener(task).onClick(null, 0);

        // Robolectric records started activities instead of launching them, so the next one can be
        // read back here.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/helper.apk"), opened.getData());
    }

    @Test
    public void aFailingClickIsSwallowed() {
        c task = new c();
        task.g = "https://example.com/helper.apk";
        // h_3 is left null, so opening the address fails; the test passes only if onClick lets no
        // exception escape.
        new SafeClickListener(task).onClick(null, 0);
    }
}
