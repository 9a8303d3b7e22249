package com.GalteVik.helper.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.GalteVik.helper.utils.LogUtils;

import java.util.List;

public class WifiUtils {
    /**
     * WifiManager 服务
     */
    private WifiManager localWifiManager;
    /**
     * WifiConfiguration 对WiFi的配置信息
     */
    private List<WifiConfiguration> wifiConfigList;
    /**
     * Wifi 连接信息
     */
    private WifiInfo wifiConnectedInfo;
    /**
     * 创建时定义的 WifiLock
     */
    private WifiManager.WifiLock wifiLock;

    /**
     * localWifiManager is set once here and every method relies on it.
     */
    public WifiUtils(Context context) {
        localWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 检查 Wifi 状态
     *
     * @return Wifi状态码
     */
    public int WifiCheckState() {
        return localWifiManager.getWifiState();
    }

    /**
     * 打开Wifi
     */
    public void WifiOpen() {
        if (!localWifiManager.isWifiEnabled()) {
            localWifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 关闭Wifi
     */
    public void WifiClose() {
        if (localWifiManager.isWifiEnabled()) {
            localWifiManager.setWifiEnabled(false);
        }
    }

    /**
     * 获取Wifi配置信息
     */
    public void getConfiguration() {

        wifiConfigList = localWifiManager.getConfiguredNetworks();
    }

    /**
     * 判断是否存在指定配置
     *
     * @param SSID SSID
     * @return true 存在 false 不存在
     */
    public boolean IsConfiguration(String SSID) {
        boolean ret = false;
        String tempSSID;
        wifiConfigList = localWifiManager.getConfiguredNetworks();
        // The system gives no list while Wi-Fi is off.
        for (int i = 0; wifiConfigList != null && i < wifiConfigList.size(); i++) {
            tempSSID = wifiConfigList.get(i).SSID;
            //因为Android 系统返回的 SSID 会自动加"" 所以自己判断的时候要去掉
            if (tempSSID.startsWith("\"")) tempSSID = tempSSID.substring(1, tempSSID.length() - 1);
            // The SSID is compared only after stripping one leading and one trailing character
            // when it starts with a quote, so a name stored as "\"Home\"" matches "Home".
            if (!tempSSID.isEmpty() && tempSSID != null && tempSSID.equals(SSID)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 添加指定Wifi配置信息
     *
     * @param SSID     SSID
     * @param wifiPwd 连接密码
     * @return 新配置的网络ID
     */
    public int AddWifiConfig(String SSID, String wifiPwd) {
        WifiConfiguration localWifiCfg = new WifiConfiguration();

        // Both SSID and key are wrapped in double quotes, so "Home" becomes "\"Home\"" as the
        // system expects for named networks and passphrases.
        localWifiCfg.SSID = "\"" + SSID + "\"";
        localWifiCfg.preSharedKey = "\"" + wifiPwd + "\"";
        localWifiCfg.hiddenSSID = false;
        localWifiCfg.status = WifiConfiguration.Status.ENABLED;

        // The returned id is passed on unchanged, including -1 when addNetwork fails; the network
        // is only saved, not connected.
        return localWifiManager.addNetwork(localWifiCfg);//只是添加到配置文件中
    }

    /**
     * 连接指定Wifi
     *
     * @param wcgID wifi cfg ID
     */
    public boolean ConnectWifi(int wcgID) {
        boolean ret = false;
        //连接Wifi
        // The list is read again here, so an id that AddWifiConfig has just returned is found.
        getConfiguration();
        for (int i = 0; wifiConfigList != null && i < wifiConfigList.size(); i++) {
            if (wifiConfigList.get(i).networkId == wcgID) {
                // One attempt: when enableNetwork fails, the stored status is logged and false is
                // returned.
                if (!localWifiManager.enableNetwork(wcgID, true)) {
                    LogUtils.i("ConnectWifi", String.valueOf(wifiConfigList.get(i).status));
                    break;
                }
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 创建 Wifi Lock
     *
     * @param lockName 锁的名称
     */
    public void createWifiLock(String lockName) {
        wifiLock = localWifiManager.createWifiLock(lockName);
    }

    /**
     * 锁定 Wifi Lock
     */
    public void acquireWifiLock() {
        // createWifiLock must run first or wifiLock is null.
        wifiLock.acquire();
    }

    /**
     * 解锁 Wifi Lock
     */
    public void releaseWifiLock() {
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * 获取 Wifi ID
     *
     * @return 存在则返回其网络ID，不存在则返回0
     */
    public int getConnectedID() {
        int wifiID = 0;
        // The network connected now; 0 is returned when there is no connection info.
        wifiConnectedInfo = localWifiManager.getConnectionInfo();
        if (wifiConnectedInfo != null) wifiID = wifiConnectedInfo.getNetworkId();
        return wifiID;
    }
}
