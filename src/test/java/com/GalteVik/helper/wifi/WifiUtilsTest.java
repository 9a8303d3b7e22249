/*
 * Runs WifiUtils against Robolectric's Wi-Fi manager: switching Wi-Fi, holding a lock, adding a
 * network with a password and connecting to it. A custom shadow acts as a phone that gives no
 * network list while Wi-Fi is off and refuses to enable a network, to check the false results; a
 * last test reads the connected network id.
 */
package com.GalteVik.helper.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiUtilsTest {

    private final WifiManager manager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    private final WifiUtils wifi = new WifiUtils(RuntimeEnvironment.getApplication());

    @Test
    public void switchesLocksAddsAndConnects() {
        wifi.WifiClose();
        // WifiCheckState returns WifiManager's state constants.
        assertEquals(WifiManager.WIFI_STATE_DISABLED, wifi.WifiCheckState());
        wifi.WifiOpen();
        assertEquals(WifiManager.WIFI_STATE_ENABLED, wifi.WifiCheckState());

        wifi.createWifiLock("scan");
        wifi.acquireWifiLock();
        // The shadow counts held locks: one after acquire, none after release.
        assertEquals(1, shadowOf(manager).getActiveLockCount());
        wifi.releaseWifiLock();
        assertEquals(0, shadowOf(manager).getActiveLockCount());

        wifi.getConfiguration();
        assertFalse(wifi.IsConfiguration("Home"));
        // The returned id is the network id the manager gave the new configuration.
        int id = wifi.AddWifiConfig("Home", "secret");
        assertTrue(wifi.ConnectWifi(id));
        assertEquals(id, (int) shadowOf(manager).getLastEnabledNetwork().first);
        // An id the manager does not know gives false.
        assertFalse(wifi.ConnectWifi(id + 1));
        assertTrue(wifi.IsConfiguration("Home"));
        // The password is stored in double quotes, the WifiConfiguration form for a passphrase.
        assertEquals("\"secret\"", shadowOf(manager).getWifiConfiguration(id).preSharedKey);
    }

    /** As a phone does: no list while Wi-Fi is off, and no network enabled without the right. */
    @Implements(WifiManager.class)
    public static class RefusingWifiManager extends ShadowWifiManager {
        private int refusals;

        @Implementation
        protected List<WifiConfiguration> getConfiguredNetworks() {
            // Null, not an empty list, while Wi-Fi is off.
            return isWifiEnabled() ? super.getConfiguredNetworks() : null;
        }

        @Implementation
        protected boolean enableNetwork(int netId, boolean attemptConnect) {
            // Refuses the first request and fails the test on any second one, so ConnectWifi must
            // not ask again after a refusal.
            if (++refusals > 1) throw new AssertionError("enableNetwork asked again after a refusal");
            return false;
        }
    }

    @Test
    @Config(shadows = RefusingWifiManager.class)
    public void aRefusedNetworkOrAMissingListGivesFalse() {
        int id = wifi.AddWifiConfig("Home", "secret");
        assertFalse(wifi.ConnectWifi(id));
        wifi.WifiClose();
        assertFalse(wifi.IsConfiguration("Home"));
        // With Wi-Fi off the list is null, and ConnectWifi must give false without asking
        // enableNetwork again.
        assertFalse(wifi.ConnectWifi(id));
    }

    @Test
    public void theConnectedIdIsTheCurrentNetworks() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The connected id comes from the network id in the current connection info.
        shadowOf(info).setNetworkId(7);
        shadowOf(manager).setConnectionInfo(info);
        assertEquals(7, wifi.getConnectedID());
    }
}
