/*
 * Shows the crash log saved under the CRASH preferences and lets the user read it, email the log
 * files, copy stack-trace lines or leave. onCreate fixes the order of setup: find the views, set
 * the preferences and listeners, set up the toolbar, then read the stored log into logcat. The
 * caption, the analysis and text mode all reuse logcat. Analyzingcode and getCausedBy turn that
 * text into the entries shown in the analysis dialog and in the email body. Back and the
 * navigation icon both call ACFinish, which uses the isSendedLogcat and isFeedbacked flags to pick
 * a prompt or exit the process.
 */
package com.GalteVik.helper.crash;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.GalteVik.helper.BaseActivity;
import com.GalteVik.helper.R;
import com.GalteVik.helper.utils.FileUtils;
import com.GalteVik.helper.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.LogCatBroadcaster;

public class CrashActivity extends BaseActivity {

    Toolbar toolbar;
    CoordinatorLayout container;
    TextView crash_tip, crash_logcat;
    ScrollView crash_scrollView;
    FloatingActionButton fab;
    String logcatFile,logcat;

    SharedPreferences.Editor edit;
    SharedPreferences spCrash;

    /**
     * Set by the FAB handler and by the feedback menu item; ACFinish reads both flags to choose
     * its warning.
     */
    boolean isSendedLogcat = false;
    boolean isFeedbacked = false;
    /**
     * True when the starting intent carried TEXT set to true. The screen is then relabelled and
     * ACFinish just finishes without a prompt.
     */
    boolean textMode = false;
    /**
     * Activity reference used wherever a Context is needed, such as the dialog builders and
     * FileUtils.
     */
    Context con = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //log广播
        LogCatBroadcaster.start(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);

        // Order matters: init finds the toolbar that appcompat needs, and actions assigns spCrash,
        // which getCrashLog reads. checkIsTextMode runs last so it can reuse logcat.
        init();
        actions();
        appcompat();
        getCrashLog();

        setupStatusBar();

        showcaseViews();

        checkIsTextMode();

    }

    public void init() {
        toolbar = findViewById(R.id.crash_toolbar);
        container = findViewById(R.id.crash_CoordinatorLayout);
        fab = findViewById(R.id.fab_crash);
        crash_tip = findViewById(R.id.crash_tip);
        crash_logcat = findViewById(R.id.crash_logcat);
        crash_scrollView = findViewById(R.id.crash_ScrollView);
    }

    public void actions() {

        spCrash = getSharedPreferences("CRASH", MODE_PRIVATE);

        crash_tip.setOnClickListener(new TipClickListener());

        crash_logcat.setOnClickListener(new LogcatClickListener());

        fab.setOnClickListener(new FabClickListener());

        // Log location from FileUtils, passed to getFilesList later when the FAB is tapped.
        logcatFile = FileUtils.getLogFile(con);
        LogUtils.i(logcatFile);
        crash_scrollView.smoothScrollTo(0, 0);
    }

    public void appcompat() {
        setSupportActionBar(toolbar);

        setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon goes through ACFinish rather than a plain finish, so the send and
        // feedback prompts still appear.
        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        toolbar.setOnClickListener(new ToolbarClickListener());

        setToolbarFeedback(toolbar);
    }

    public void getCrashLog() {

        //获取错误日志
        logcat = spCrash.getString("CRASHLOG", "还没有崩溃过");
        // The default applies only when CRASHLOG is absent, so the fallback text here appears when
        // the stored log is an empty string.
        if (logcat.length() != 0 && logcat != null) {
            crash_logcat.setText("●以下是错误日志：\n" + logcat);
        } else
            crash_logcat.setText("无法读取日志或无日志 :（");
        LogUtils.i(logcat);
    }

    //每次显示的教程
    public void showcaseViews() {

        presentShowcaseView(fab, R.id.fab_crash, "点击这里可以将发送软件运行所生成的日志");
    }

    public void sendEmailWithFiles(List<String> list) {

        //要发送到的邮箱
        String emails[] = {"crash-report@mail.example"};

        //分析代码
        List<String> code = Analyzingcode();
        String message = "";
        // Each analysis entry becomes a paragraph of the email body with a ● prefix and a blank
        // line between entries; for [A, B] the body is ●A, two newlines, ●B. A null or empty
        // analysis leaves the body empty.
        if (code!=null&&code.size() != 0){
            for (int i = 0; i < code.size(); i++) {
                String str = code.get(i);
                if (message.isEmpty())
                    message += ("●" + str);
                else
                    message += ("\n\n●" + str);
            }
        }

        try {
            ArrayList<Uri> uris = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                Uri uri = Uri.parse("file://" + list.get(i));
                uris.add(uri);
            }

            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_EMAIL, emails);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.putExtra(Intent.EXTRA_SUBJECT, "QRCODE HELPER ERRO LOG(S)");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType("image/*");

            // The second setType call replaces the first, so the intent goes out as
            // message/rfc822.
            intent.setType("message/rfc822");

            startActivity(Intent.createChooser(intent, "请选择一个邮箱应用进行发送"));

        } catch (Exception e) {
            // Any failure while building or launching the chooser is shown in a dialog instead of
            // crashing this screen.
            showMessageDialog("调用邮件应用时出现错误 :(  " + e.toString(), "确定", "", true);
        }

    }

    public void clickedAction() {

        // Toggles between the tip and the log view, using the scroll view's visibility as the
        // current state.
        if (isShowedLogcat()) {

            crash_tip.setVisibility(View.VISIBLE);
            crash_scrollView.setVisibility(View.GONE);

            crash_tip.setAnimation(show());
            crash_scrollView.setAnimation(hide());
        } else {

            crash_tip.setVisibility(View.GONE);
            crash_scrollView.setVisibility(View.VISIBLE);

            crash_tip.setAnimation(hide());
            crash_scrollView.setAnimation(show());
        }

    }

    public void snackbar(String msg) {
        snackbar(container, msg);
    }

    public boolean isShowedLogcat() {
        if (crash_scrollView.getVisibility() == View.VISIBLE)
            return true;
        else
            return false;
    }

    public void ACFinish() {

        // In text mode the activity just finishes. Otherwise the dialog text depends on the two
        // flags, and when both are already set the process exits at once with no dialog.
        if (textMode){
            finishActivity();
        }else {
            AlertDialog.Builder actemp = new AlertDialog.Builder(con);

            if (!isSendedLogcat)
                actemp.setMessage("你还没有发送日志，确定重启应用？");
            else if (!isFeedbacked)
                actemp.setMessage("您还没有反馈告诉我们是如何崩溃呢，确定继续并重启应用？");
            else System.exit(0);

            actemp.setPositiveButton("确定", new ExitConfirmListener())
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    public void checkIsTextMode() {

        // Any exception while reading the intent is ignored, which leaves textMode false.
        try {
            Intent intent = getIntent();
            textMode = intent.getBooleanExtra("TEXT", false);
        } catch (Exception e) {

        }

        if (textMode) {
            crash_tip.setText("测试崩溃 :D");
            // Relies on getCrashLog having filled logcat earlier in onCreate.
            crash_logcat.setText("●上一次崩溃的日志：\n"+logcat);
        }

    }

    private List<String> Analyzingcode() {

        //数据
        List<String> result = new ArrayList<>();

        try {
            // Splits at every "at ", including inside words ending in "at". For "E\n at
            // com.x.A.f(A.java:5)\n at android.app.B" the pieces are "E\n ",
            // "com.x.A.f(A.java:5)\n " and "android.app.B". The first two are kept as "E" and
            // "com.x.A.f(A.java:5)", and the third is dropped.
            String strs[] = logcat.split("at ");

            for (int i = 0; i < strs.length; i++) {

                String str = strs[i];

                // Pieces whose text starts with a framework, runtime or Java prefix are skipped,
                // so mostly app frames and the leading message remain, with newlines and spaces
                // stripped.
                if (!str.startsWith("android")&&!str.startsWith("com.android")&&!str.startsWith("dalvik")
                        &&!str.startsWith("de.robv")&&!str.startsWith("java")){
                    result.add(str.replace("\n","").replace(" ",""));
                    LogUtils.i(str);
                }

            }

            String causedBy = getCausedBy();

            if (!causedBy.isEmpty())
                result.add(0, "崩溃原因：" + causedBy);

            return result;

        } catch (Exception e) {
            LogUtils.e(e);
            showErrorDialog(e.toString());
        }
        return result;
    }

    private String getCausedBy() {

        String causedBy = "";
        try {
            // Matches "Caused by:" plus the longest following run without a tab or a closing
            // brace, crossing newlines. For "Caused by: x.Y: msg\n\tat z" the match is "Caused by:
            // x.Y: msg\n", and the method returns "Causedby:x.Y:msg". Only the first occurrence is
            // used.
            String reg = "Caused by:([^\t}]+)";
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(logcat);
            if (m.find())
                return m.group().replace("\n", "").replace(" ", "");

        } catch (Exception e) {
            LogUtils.e(e);
            showErrorDialog(e.toString());
        }

        // Stays empty when there is no match, which Analyzingcode checks before adding a cause
        // entry.
        return causedBy;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.crash_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_crash_feedback:
                // The flag is set before feedback() runs, so opening feedback counts even if the
                // user backs out of it.
                isFeedbacked = true;
                feedback();
                break;
            case R.id.action_crash_code:

                String codes[] = new String[Analyzingcode().size()];
                Analyzingcode().toArray(codes);

                // Each dialog row is one analysis entry; CopyItemListener copies the tapped row by
                // its index.
                new AlertDialog.Builder(con).setTitle("崩溃分析")
                        .setItems(codes, new CopyItemListener(codes))
                        .show();

                break;
        }


        // Every item still reaches the superclass handler, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through ACFinish, so it prompts or exits the process instead of only
        // closing the screen.
        ACFinish();

    }

    class TipClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            clickedAction();
        }
    }

    class LogcatClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            clickedAction();
        }
    }

    class FabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            List<String> list = FileUtils.getFilesList(logcatFile);
            LogUtils.i(list);

            // An empty file list only shows a snackbar, and no email intent is built.
            if (list.size() == 0) {
                snackbar("什么？连一个日志也没有 :(");
            } else {
                sendEmailWithFiles(list);

            }
            // Set after either branch, so an empty list also counts as sent when ACFinish chooses
            // its prompt.
            isSendedLogcat = true;
        }
    }

    class NavigationClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ACFinish();
        }
    }

    class ToolbarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Tapping the toolbar scrolls the log back to the top.
            crash_scrollView.smoothScrollTo(0, 0);
        }
    }

    class ExitConfirmListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Confirming the prompt ends the whole process, not just this activity.
            System.exit(0);
        }
    }

    class CopyItemListener implements DialogInterface.OnClickListener {

        private String[] codes;

        CopyItemListener(String[] codes) {this.codes = codes;}

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // which is the row index, and it matches the codes array because the dialog was built
            // from that same array.
            String copy = this.codes[which];
            Clickboard(copy);
            snackbar("已复制此项 :)");
        }
    }

}
