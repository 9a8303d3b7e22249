/*
 * Helpers the app's activities inherit: status-bar colouring, a toolbar long press that opens a
 * feedback mail, one-time showcase hints, simple dialogs, 300 ms fades, short snackbars and
 * copying text. No method keeps state between calls; each acts on the activity it is called on.
 */
package com.GalteVik.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

/**
 * The shared base of the app's screens: status bar, toolbar feedback, dialogs, hints, snackbars,
 * fades and the clipboard.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Refers to the activity itself, set at construction, for code that needs a Context.
     */
    public Context con = this;

    public void setupStatusBar() {
        // Window.setStatusBarColor exists from API 21 on, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }

    /**
     * A long press on the toolbar opens the feedback mail.
     */
    public void setToolbarFeedback(Toolbar toolbar) {
        toolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                feedback();
                // Returning true consumes the long press, so no other long-click handling runs
                // after it.
                return true;
            }
        });
    }

    public void feedback() {
        // The same address that CrashActivity mails the crash logs to.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:crash-report@mail.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "QRCODE HELPER FEEDBACK");
        // ACTION_SENDTO with a mailto URI lets only mail apps answer; startActivity throws
        // ActivityNotFoundException when none is installed.
        startActivity(intent);
    }

    public void finishActivity() {
        finish();
    }

    /**
     * Points at the view with the text; singleShot shows it once per id.
     */
    public void presentShowcaseView(View view, int id, String text) {
        new ShowcaseView.Builder(this)
                .setTarget(new ViewTarget(view))
                .setContentText(text)
                .singleShot(id)
                .build();
    }

    public void showMessageDialog(String message, String positive, String negative, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(positive, null)
                .setCancelable(cancelable);
        // negative must not be null; an empty string leaves the dialog with the positive button
        // alone.
        if (!negative.isEmpty()) {
            builder.setNegativeButton(negative, null);
        }
        builder.show();
    }

    public void showErrorDialog(String error) {
        // One button with a fixed label, and the dialog can be cancelled by back or an outside
        // tap.
        showMessageDialog(error, "确定", "", true);
    }

    public Animation show() {
        return fade(0f, 1f);
    }

    public Animation hide() {
        return fade(1f, 0f);
    }

    private Animation fade(float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        // Each call builds a new animation that the caller must start on a view: show() runs alpha
        // 0 to 1, hide() 1 to 0.
        animation.setDuration(300);
        return animation;
    }

    public void snackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public void Clickboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard's primary clip with a plain-text clip labelled "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
