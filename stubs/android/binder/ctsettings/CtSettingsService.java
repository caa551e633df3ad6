/*
 * Answers ICtSettings calls from one in-memory State object. Setters write its fields, or a shared
 * map for values no call reads back, and getters return them. factoryReset swaps in a new State,
 * so every default comes back at once. APNs are kept per slot, keyed by name in the order they
 * were stored, and APN and network reads hand out copies.
 */
package android.binder.ctsettings;

import android.os.RemoteException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for the device's system service "android.binder.ctsettings", which this library does
 * not ship. It keeps the device's settings in memory: each get answers what its set stored.
 */
public class CtSettingsService extends ICtSettings.Stub {
    private static final String OK = "success";

    /** Everything a factory reset puts back: a new State is the device as it started. */
    private static class State {
        int brightness = 128, screenTimeout = 60000, lockPatternType, batteryThreshold = 15;
        int mediaVolume = 8, ringVolume = 8, alarmVolume = 8, notificationVolume = 8;
        String systemTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String systemZone = TimeZone.getDefault().getID();
        String hostname = "localhost", defaultApp = "", userPassword = "", factoryPassword = "";
        String loginUserPassword = "", loginEngineerPassword = "";
        boolean debugMode, userPasswordState, bluetoothOn, wifiOn;
        String connectedBtDevice = "";
        final Set<String> bondedBtDevices = new HashSet<>();
        final Map<String, Object> other = new HashMap<>();
        final HashMap<String, Object> wifiConfig = new HashMap<>(), ethConfig = new HashMap<>();
        final Map<Integer, Boolean> enhancedLte = new HashMap<>();
        final Map<Integer, Map<String, HashMap<String, String>>> apns = new HashMap<>();
        final Map<Integer, String> currentApn = new HashMap<>();

        Map<String, HashMap<String, String>> apns(int slotID) {
            return apns.computeIfAbsent(slotID, k -> new LinkedHashMap<>());
        }
    }

    private State s = new State();

    /** Settings that no call reads back are kept here under their names. */
    private String store(String key, Object value) {
        s.other.put(key, value);
        return OK;
    }

    /** Puts each value under the APN key that CtSettings reads it back from. */
    private static HashMap<String, String> putAll(HashMap<String, String> entry, String[] keys, String... values) {
        for (int i = 0; i < keys.length; i++) {
            entry.put(keys[i], values[i]);
        }
        return entry;
    }

    private static HashMap<String, String> copy(HashMap<String, String> entry) {
        return entry == null ? null : new HashMap<>(entry);
    }

    @Override public String setApn(String name, String apn, String user, String password, String server, String authtype, String type, String mcc, String mnc) {
        return setApn2(0, name, apn, user, password, server, authtype, type, mcc, mnc) == 0 ? OK : "fail";
    }

    @Override public String getApn(String mcc, String mnc) {
        List<HashMap<String, String>> found = new ArrayList<>();
        for (HashMap<String, String> entry : s.apns(0).values()) {
            if (Objects.equals(entry.get("mcc"), mcc) && Objects.equals(entry.get("mnc"), mnc)) found.add(entry);
        }
        return found.toString();
    }

    @Override public int setApn2(int slotID, String name, String apn, String user, String password, String server, String authtype, String type, String mcc, String mnc) {
        if (name == null || name.isEmpty()) return -1;
        String[] keys = {"name", "apn", "user", "password", "server", "authtype", "type", "mcc", "mnc"};
        s.apns(slotID).put(name, putAll(new HashMap<>(), keys, name, apn, user, password, server, authtype, type, mcc, mnc));
        return 0;
    }

    @Override public Map getApn2(int slotID, String name) {
        return copy(s.apns(slotID).get(name));
    }

    @Override public int setApn3(int slotID, String name, String apn, String user, String password, String server, String authtype, String type, String mcc, String mnc, String proxy, String port, String mmsc, String mms_proxy, String mms_port, String apn_protocol, String apn_roaming_protocol, String apn_switch, String bearer, String mvno_type, String mvno_value) {
        if (setApn2(slotID, name, apn, user, password, server, authtype, type, mcc, mnc) != 0) return -1;
        String[] keys = {"proxy", "port", "mmsc", "mmsproxy", "mmsport", "protocol", "roaming_protocol", "carrier_enabled", "bearer", "mvno_type", "mvno_match_data"};
        putAll(s.apns(slotID).get(name), keys, proxy, port, mmsc, mms_proxy, mms_port, apn_protocol, apn_roaming_protocol, apn_switch, bearer, mvno_type, mvno_value);
        return 0;
    }

    @Override public Map getApn3(int slotID, String name) {
        return copy(s.apns(slotID).get(name));
    }

    @Override public int deleteApn(String apn) {
        int removed = 0;
        for (Map.Entry<Integer, Map<String, HashMap<String, String>>> slot : s.apns.entrySet()) {
            if (slot.getValue().remove(apn) != null) {
                removed++;
                s.currentApn.remove(slot.getKey(), apn);
            }
        }
        return removed;
    }

    @Override public Map getCurrentApnContent(int slotID) {
        return copy(s.apns(slotID).get(s.currentApn.get(slotID)));
    }

    @Override public List<String> getApnList(int slotID) {
        return new ArrayList<>(s.apns(slotID).keySet());
    }

    @Override public boolean selectApn(int slotID, String name) {
        if (!s.apns(slotID).containsKey(name)) return false;
        s.currentApn.put(slotID, name);
        return true;
    }

    /** The call returns nothing, so there is nothing to answer here. */
    @Override public void getBluetoothState() {
    }

    @Override public void openBluetooth() {
        s.bluetoothOn = true;
    }

    @Override public void closeBluetooth() {
        s.bluetoothOn = false;
        s.connectedBtDevice = "";
    }

    @Override public String bondBtDevice(String bluetoothAddress) {
        if (!s.bluetoothOn) return "Bluetooth is off";
        s.bondedBtDevices.add(bluetoothAddress);
        return "Bonded " + bluetoothAddress;
    }

    @Override public String connectBtDevice(String caseID, String bluetoothAddress) {
        if (!s.bluetoothOn) return "Bluetooth is off";
        if (!s.bondedBtDevices.contains(bluetoothAddress)) return "Not bonded " + bluetoothAddress;
        s.connectedBtDevice = bluetoothAddress;
        store("btCase", caseID);
        return "Connected " + bluetoothAddress;
    }

    @Override public String disConnectBtDevice() {
        String address = s.connectedBtDevice;
        s.connectedBtDevice = "";
        return address.isEmpty() ? "Not connected" : "Disconnected " + address;
    }

    @Override public void setBluetoothBle(boolean flag) {
        store("bluetoothBle", flag);
    }

    @Override public void setBluetoothJustwork(boolean flag) {
        store("bluetoothJustwork", flag);
    }

    @Override public String getSystemTime() {
        return s.systemTime;
    }

    @Override public String setSystemTime(int year, int month, int day, int hour, int min, int sec) {
        s.systemTime = String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, min, sec);
        return OK;
    }

    @Override public String getSystemZone() {
        return s.systemZone;
    }

    @Override public String setSystemZone(String zone) {
        s.systemZone = zone;
        return OK;
    }

    @Override public String set24HourFormat(boolean flag) {
        return store("24HourFormat", flag);
    }

    @Override public String setAutoRebootTime(int hour, int min) {
        return store("autoRebootTime", hour + ":" + min);
    }

    /** Declares RemoteException, as ICtSettings does, so that a test's service may die here. */
    @Override public int getBrightness() throws RemoteException {
        return s.brightness;
    }

    @Override public String setBrightness(int bright) {
        s.brightness = bright;
        return OK;
    }

    @Override public int getScreenTimeout() {
        return s.screenTimeout;
    }

    @Override public String setScreenTimeOut(int time) {
        s.screenTimeout = time;
        return OK;
    }

    @Override public String setNavigation(boolean home, boolean back, boolean recent) {
        return store("navigation", new boolean[] {home, back, recent});
    }

    @Override public int getMediaVolume() {
        return s.mediaVolume;
    }

    @Override public void setMediaVolume(int volume) {
        s.mediaVolume = volume;
    }

    @Override public int getRingVolume() {
        return s.ringVolume;
    }

    @Override public void setRingVolume(int volume) {
        s.ringVolume = volume;
    }

    @Override public int getAlarmVolume() {
        return s.alarmVolume;
    }

    @Override public void setAlarmVolume(int volume) {
        s.alarmVolume = volume;
    }

    @Override public int getNotificationVolume() {
        return s.notificationVolume;
    }

    @Override public void setNotificationVolume(int volume) {
        s.notificationVolume = volume;
    }

    @Override public void openWifi() {
        s.wifiOn = true;
    }

    @Override public void closeWifi() {
        s.wifiOn = false;
    }

    @Override public String setDhcpWifi(String ssid, String password, int encrypt) {
        return setDhcpWifi2(ssid, null, password, encrypt);
    }

    @Override public String setDhcpWifi2(String ssid, String bssid, String password, int encrypt) {
        return setStaticWifi2(ssid, bssid, password, encrypt, null, null, null, null, null);
    }

    @Override public String setStaticWifi(String ssid, String password, int encrypt, String ip, String netmask, String gateway, String dns, String dns2) {
        return setStaticWifi2(ssid, null, password, encrypt, ip, netmask, gateway, dns, dns2);
    }

    @Override public String setStaticWifi2(String ssid, String bssid, String password, int encrypt, String ip, String netmask, String gateway, String dns, String dns2) {
        s.wifiConfig.clear();
        s.wifiConfig.put("ssid", ssid);
        s.wifiConfig.put("bssid", bssid);
        s.wifiConfig.put("encrypt", encrypt);
        s.wifiConfig.put("mode", ip == null ? "dhcp" : "static");
        s.wifiConfig.put("ip", ip);
        s.wifiConfig.put("netmask", netmask);
        s.wifiConfig.put("gateway", gateway);
        s.wifiConfig.put("dns", dns);
        s.wifiConfig.put("dns2", dns2);
        return store("wifiPassword", password);
    }

    @Override public Map getWifiConfig() {
        HashMap<String, Object> config = new HashMap<>(s.wifiConfig);
        config.put("enabled", s.wifiOn);
        return config;
    }

    @Override public void setHostname(String hostname) {
        s.hostname = hostname;
    }

    @Override public String getHostname() {
        return s.hostname;
    }

    @Override public String setEth(int n) {
        s.ethConfig.put("enabled", n != 0);
        return OK;
    }

    @Override public int setDHCPEth(String proxy) {
        return setStaticEth(proxy, null, null, null, null, null);
    }

    @Override public int setStaticEth(String proxy, String ip, String netmask, String gateway, String dns1, String dns2) {
        s.ethConfig.put("mode", ip == null ? "dhcp" : "static");
        s.ethConfig.put("proxy", proxy);
        s.ethConfig.put("ip", ip);
        s.ethConfig.put("netmask", netmask);
        s.ethConfig.put("gateway", gateway);
        s.ethConfig.put("dns1", dns1);
        s.ethConfig.put("dns2", dns2);
        return 0;
    }

    @Override public Map getEthConfig() {
        return new HashMap<>(s.ethConfig);
    }

    @Override public boolean getDebugModeState() {
        return s.debugMode;
    }

    @Override public String setDebugModeState(boolean flag) {
        s.debugMode = flag;
        return OK;
    }

    @Override public int getBatteryThreshold() {
        return s.batteryThreshold;
    }

    @Override public String setBatteryThreshold(int power) {
        s.batteryThreshold = power;
        return OK;
    }

    @Override public boolean setLoginPassword(String oldPasswordUser, String oldPasswordEngin, String newPasswordUser, String newPaswordEngin) {
        if (!s.loginUserPassword.equals(oldPasswordUser) || !s.loginEngineerPassword.equals(oldPasswordEngin)) return false;
        s.loginUserPassword = newPasswordUser;
        s.loginEngineerPassword = newPaswordEngin;
        return true;
    }

    @Override public boolean setUserPassword(String oldPassword, String newPassword) {
        if (!s.userPassword.equals(oldPassword)) return false;
        s.userPassword = newPassword;
        return true;
    }

    @Override public boolean setFactoryPassword(String oldPassword, String newPassword) {
        if (!s.factoryPassword.equals(oldPassword)) return false;
        s.factoryPassword = newPassword;
        return true;
    }

    @Override public String setDefaultApp(String packageName) {
        s.defaultApp = packageName;
        return OK;
    }

    @Override public String getDefaultApp() {
        return s.defaultApp;
    }

    @Override public String factoryReset() {
        s = new State();
        return OK;
    }

    @Override public String factoryReset2(int id) {
        return factoryReset();
    }

    @Override public String virtualKeyboard(int id) {
        return store("virtualKeyboard", id);
    }

    @Override public boolean setLanguage(String lang, String country) {
        store("language", lang + "_" + country);
        return true;
    }

    @Override public int setNTPSetting(String server, String port, boolean auto, int interval) {
        setNTPServer(server, port);
        setNTPAutoUpdateTime(auto);
        return setNTPIntervalTime(interval);
    }

    @Override public String screenLock(boolean flag) {
        return store("screenLock", flag);
    }

    @Override public String openBatteryPercentage(boolean flag) {
        return store("batteryPercentage", flag);
    }

    @Override public boolean getUserPasswordState() {
        return s.userPasswordState;
    }

    @Override public String setUserPasswordState(boolean flag) {
        s.userPasswordState = flag;
        return OK;
    }

    @Override public int setNTPServer(String server, String port) {
        store("ntpServer", server + ":" + port);
        return 0;
    }

    @Override public int setNTPIntervalTime(int time) {
        store("ntpInterval", time);
        return 0;
    }

    @Override public int setNTPAutoUpdateTime(boolean flag) {
        store("ntpAuto", flag);
        return 0;
    }

    @Override public boolean setStatusBar(boolean flag) {
        store("statusBar", flag);
        return true;
    }

    @Override public boolean setNetworkSelectionMode(int subId, boolean manual, String opr) {
        if (manual && (opr == null || !opr.matches("\\d{5,6}"))) return false;
        store("networkSelection" + subId, manual ? opr : "auto");
        return true;
    }

    @Override public boolean setAirplaneMode(boolean enable) {
        store("airplaneMode", enable);
        return true;
    }

    @Override public String setLockPattern(int type, String password) {
        s.lockPatternType = type;
        return store("lockPassword", password);
    }

    @Override public int getLockPattern() {
        return s.lockPatternType;
    }

    @Override public boolean setLocation(boolean enable) {
        store("location", enable);
        return true;
    }

    @Override public boolean setDataRoaming(boolean enable) {
        store("dataRoaming", enable);
        return true;
    }

    @Override public boolean setMobileDataEnabled(boolean enable) {
        store("mobileData", enable);
        return true;
    }

    @Override public boolean isEnhancedLteEnabled(int slotId) {
        return s.enhancedLte.getOrDefault(slotId, false);
    }

    @Override public void enableEnhancedLteMode(int slotId, boolean enable) {
        s.enhancedLte.put(slotId, enable);
    }

    @Override public boolean setTalkBack(String service) {
        store("talkBack", service);
        return true;
    }
}
