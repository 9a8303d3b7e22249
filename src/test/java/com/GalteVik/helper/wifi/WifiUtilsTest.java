package com.GalteVik.helper.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiUtilsTest {

    private final WifiManager manager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    private final WifiUtils wifi = new WifiUtils(RuntimeEnvironment.getApplication());

    @Test
    public void switchesLocksAddsAndConnects() {
        wifi.WifiClose();
        assertEquals(WifiManager.WIFI_STATE_DISABLED, wifi.WifiCheckState());
        wifi.WifiOpen();
        assertEquals(WifiManager.WIFI_STATE_ENABLED, wifi.WifiCheckState());

        wifi.createWifiLock("scan");
        wifi.acquireWifiLock();
        assertEquals(1, shadowOf(manager).getActiveLockCount());
        wifi.releaseWifiLock();
        assertEquals(0, shadowOf(manager).getActiveLockCount());

        assertFalse(wifi.IsConfiguration("Home"));
        int id = wifi.AddWifiConfig("Home", "secret");
        assertTrue(wifi.IsConfiguration("Home"));
        assertEquals("\"secret\"", shadowOf(manager).getWifiConfiguration(id).preSharedKey);

        wifi.getConfiguration();
        assertFalse(wifi.ConnectWifi(id + 1));
        assertTrue(wifi.ConnectWifi(id));
        assertEquals(id, (int) shadowOf(manager).getLastEnabledNetwork().first);
    }

    @Test
    public void theConnectedIdIsTheCurrentNetworks() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(7);
        shadowOf(manager).setConnectionInfo(info);
        assertEquals(7, wifi.getConnectedID());
    }
}
