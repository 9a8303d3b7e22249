/*
 * Sets up process-wide services at application start: the crash handler first, then LogUtils with
 * a global tag, file logging on and no border.
 */
package com.GalteVik.helper;

import android.app.Application;

import com.GalteVik.helper.crash.CrashHandler;
import com.GalteVik.helper.utils.LogUtils;

public class QRCodeApplication extends Application{

    @Override
    public void onCreate() {
        super.onCreate();

        CrashHandler.getInstance().init(getApplicationContext());

        // Log utils
        LogUtils.Builder b = new LogUtils.Builder(getApplicationContext());
        b.setLogSwitch(true).setGlobalTag("QRCODE_HELPER");
        b.setLog2FileSwitch(true).setBorderSwitch(false).setLogFilter(1);
    }
}
