/*
 * Drives CtSettings against a settings service and a network service, which are registered in
 * Robolectric's service manager. Every test except connectFindsServicesThatStartAfterIt gets its
 * settings service through connect. Each test either sets values through CtSettings and reads them
 * back, or checks the text, int and boolean results and the exceptions CtSettings passes on. The
 * connect helper registers first and then constructs CtSettings. Anonymous subclasses of the
 * service override single calls, either to count them or to throw DeadObjectException, which is
 * how the retry on a dead binder is tested.
 */
package CTOS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.binder.ctsettings.CtSettingsService;
import android.binder.ctsettings.ICtSettings;
import android.ctsettings.network.INetworkSetting;
import android.ctsettings.network.NetworkSettingService;
import android.os.DeadObjectException;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class CtSettingsTest {
    /**
     * Counts calls seen by the overriding services below. JUnit builds a new test object for each
     * test method, so the count starts at 0 in each test.
     */
    private int calls;

    /** The host's part, as the example does it: the stand-ins under the names CtSettings looks up. */
    private static void register(ICtSettings.Stub service) {
        ShadowServiceManager.addBinderService("android.binder.ctsettings", ICtSettings.class, service);
        // The two operators have a five-digit and a six-digit numeric code, and
        // mobileNetworkSettingsAndScan expects them back in this order.
        ShadowServiceManager.addBinderService("android.ctsettings.network", INetworkSetting.class,
                new NetworkSettingService("First Net/First/46001/available", "Second Net/Second/460020/forbidden"));
    }

    private static CtSettings connect(ICtSettings.Stub service) {
        register(service);
        return new CtSettings();
    }

    private static CtSettings connect() {
        return connect(new CtSettingsService());
    }

    /**
     * The apn value is derived from the name, so internet gives internet.net, which
     * apnIsStoredSelectedAndDeleted checks. The mcc and mnc are the same for every APN built here.
     */
    private static Apn apn(String name, int authtype) {
        Apn apn = new Apn();
        apn.setName(name);
        apn.setApn(name + ".net");
        apn.setAuthtype(authtype);
        apn.setMcc("460");
        apn.setMnc("01");
        return apn;
    }

    /** A service that dies on getBrightness as often as it is told to. */
    private CtSettingsService dyingService(int deaths) {
        return new CtSettingsService() {
            @Override public int getBrightness() throws RemoteException {
                // The count is raised before it is compared. With deaths 1, the first call makes
                // it 1 and throws, and the second makes it 2 and answers. With deaths 2, both
                // calls throw.
                if (++calls <= deaths) throw new DeadObjectException();
                return super.getBrightness();
            }
        };
    }

    @Test
    public void connectFindsServicesThatStartAfterIt() throws Exception {
        // CtSettings exists before any service is registered, so this passes only if the service
        // is found when a call is made, not once at construction.
        CtSettings settings = new CtSettings();
        register(new CtSettingsService());
        assertEquals("success", settings.setBrightness(42));
        assertEquals(42, settings.getBrightness());
    }

    @Test
    public void connectRepeatsACallOnceAfterDeadObject() throws Exception {
        CtSettings settings = connect(dyingService(1));
        // 128 is the starting brightness of a new service. It is reached by the single repeated
        // call after the first call died.
        assertEquals(128, settings.getBrightness());
        assertEquals(2, calls);
    }

    @Test
    public void secondDeadObjectReachesTheCaller() throws Exception {
        CtSettings settings = connect(dyingService(2));
        try {
            settings.getBrightness();
            fail();
        } catch (DeadObjectException expected) {
            // Two calls, not three: once the repeated call also dies, the exception goes to the
            // caller and there is no further attempt.
            assertEquals(2, calls);
        }
    }

    @Test
    public void apnIsStoredSelectedAndDeleted() throws Exception {
        CtSettings settings = connect();
        // This form answers 0 on success, while the nine-string setApn below answers the text
        // success.
        assertEquals(0, settings.setApn(1, apn("internet", 3)));
        Apn back = settings.getApn(1, "internet");
        assertEquals("internet.net", back.getApn());
        assertEquals(3, back.getAuthtype());
        assertTrue(settings.selectApn(1, "internet"));
        assertEquals("internet", settings.getCurrentApn(1).getName());
        assertEquals("success", settings.setApn("wap", "cmwap", "", "", "", "0", "default", "460", "02"));
        // getApn(mcc, mnc) returns one piece of text listing the matching entries, so the check is
        // a substring match.
        assertTrue(settings.getApn("460", "02").contains("cmwap"));
        // Deleting the selected APN counts one removal and also clears the selection, so the
        // current APN of slot 1 then reads with a null name.
        assertEquals(1, settings.deleteApn("internet"));
        assertNull(settings.getCurrentApn(1).getName());
    }

    @Test
    public void apnReadsGiveAnEmptyApnForUnknownOrNonNumericEntries() throws Exception {
        CtSettings settings = connect();
        assertNull(settings.getApn(0, "missing").getName());
        assertNull(settings.getCurrentApn(0).getName());
        // An authtype of none is not numeric, so the read of this entry on slot 0 comes back empty
        // as well.
        settings.setApn("text", "cmnet", "", "", "", "none", "default", "460", "00");
        assertNull(settings.getApn(0, "text").getName());
        settings.setApn(0, apn("plain", 1));
        // setApn(slot, Apn) stores no bearer, so getApn3 finds no numeric bearer.
        assertNull(settings.getApn3(0, "plain").getName());
    }

    @Test
    public void apn3ReadsTheDeviceKeysIntoItsFields() throws Exception {
        CtSettings settings = connect();
        // The registered service stores these under keys of its own, so the asserts check that
        // CtSettings maps each key back to the right field. The bearer crosses as text and must
        // return as an int.
        Apn2 apn2 = new Apn2();
        apn2.setName("mms");
        apn2.setAuthtype(2);
        apn2.setMms_proxy("10.0.0.172");
        apn2.setMms_port("80");
        apn2.setApn_protocol("IPV4V6");
        apn2.setApn_roaming_protocol("IP");
        apn2.setApn_switch("1");
        apn2.setBearer(14);
        apn2.setMvno_value("4600");
        assertEquals(0, settings.setApn3(0, apn2));
        Apn2 back = settings.getApn3(0, "mms");
        assertEquals("10.0.0.172", back.getMms_proxy());
        assertEquals("80", back.getMms_port());
        assertEquals("IPV4V6", back.getApn_protocol());
        assertEquals("IP", back.getApn_roaming_protocol());
        assertEquals("1", back.getApn_switch());
        assertEquals(14, back.getBearer());
        assertEquals("4600", back.getMvno_value());
    }

    @Test
    public void apnListGivesOneApnPerName() throws Exception {
        CtSettings settings = connect();
        settings.setApn(0, apn("a", 0));
        settings.setApn(0, apn("b", 1));
        // Names come back in the order they were stored, and each name is read into a full Apn, so
        // the entry named b keeps authtype 1.
        List<Apn> list = settings.getApnList(0);
        assertEquals(2, list.size());
        assertEquals("a", list.get(0).getName());
        assertEquals(1, list.get(1).getAuthtype());
    }

    @Test
    public void bluetoothBondsAndConnectsOnlyWhenOpen() throws Exception {
        CtSettings settings = connect();
        // With Bluetooth off, bonding is refused with a text answer, not an exception.
        assertEquals("Bluetooth is off", settings.bondBtDevice("00:11:22:33:44:55"));
        settings.openBluetooth();
        settings.setBluetoothBle(true);
        settings.setBluetoothJustwork(true);
        // Its result is not checked; the call only has to go through without error.
        settings.getBluetoothState();
        assertEquals("Bonded 00:11:22:33:44:55", settings.bondBtDevice("00:11:22:33:44:55"));
        // Connecting relies on the bond made just above; the registered service answers Not bonded
        // for an address it has not bonded.
        assertEquals("Connected 00:11:22:33:44:55", settings.connectBtDevice("1", "00:11:22:33:44:55"));
        assertEquals("Disconnected 00:11:22:33:44:55", settings.disConnectBtDevice());
        // Closing also drops the connection, and the connect after it is refused because Bluetooth
        // is off.
        settings.closeBluetooth();
        assertEquals("Bluetooth is off", settings.connectBtDevice("1", "00:11:22:33:44:55"));
    }

    @Test
    public void dateAndTimeAreSetAndReadBack() throws Exception {
        CtSettings settings = connect();
        settings.setSystemTime(2026, 12, 16, 9, 5, 0);
        // The time comes back zero-padded in yyyy-MM-dd HH:mm:ss form, so hour 9 and minute 5 read
        // as 09:05.
        assertEquals("2026-12-16 09:05:00", settings.getSystemTime());
        settings.setSystemZone("Asia/Shanghai");
        assertEquals("Asia/Shanghai", settings.getSystemZone());
        assertEquals("success", settings.set24HourFormat(true));
        assertEquals("success", settings.setAutoRebootTime(3, 30));
    }

    @Test
    public void ntpSettingsReachTheService() throws Exception {
        CtSettings settings = connect();
        // One call sets server, port, auto update and interval, and answers what the interval
        // setting answers.
        assertEquals(0, settings.setNTPSetting("ntp.example", "123", true, 3600));
        assertEquals(0, settings.setNTPServer("ntp.example", "123"));
        assertEquals(0, settings.setNTPIntervalTime(600));
        assertEquals(0, settings.setNTPAutoUpdateTime(false));
    }

    @Test
    public void displaySettingsAreSetAndReadBack() throws Exception {
        CtSettings settings = connect();
        settings.setBrightness(77);
        assertEquals(77, settings.getBrightness());
        settings.setScreenTimeOut(30000);
        assertEquals(30000, settings.getScreenTimeout());
        assertEquals("success", settings.setNavigation(true, false, true));
        assertTrue(settings.setStatusBar(false));
        assertEquals("success", settings.openBatteryPercentage(true));
        assertEquals("success", settings.screenLock(false));
        assertEquals("success", settings.virtualKeyboard(1));
        assertTrue(settings.setLanguage("zh", "CN"));
        assertTrue(settings.setTalkBack("com.example/.TalkBack"));
    }

    @Test
    public void volumesAreSetAndReadBack() throws Exception {
        CtSettings settings = connect();
        settings.setMediaVolume(1);
        settings.setRingVolume(2);
        settings.setAlarmVolume(3);
        settings.setNotificationVolume(4);
        // Each stream gets a different value, so values that ended up on the wrong stream would
        // fail these reads.
        assertEquals(1, settings.getMediaVolume());
        assertEquals(2, settings.getRingVolume());
        assertEquals(3, settings.getAlarmVolume());
        assertEquals(4, settings.getNotificationVolume());
    }

    @Test
    public void wifiConfigShowsWhatWasSet() throws Exception {
        CtSettings settings = connect();
        settings.openWifi();
        // The nine values are ssid, bssid, password, encryption type, ip, netmask, gateway and two
        // DNS servers. The second DNS server is left empty.
        settings.setStaticWifi("office", "aa:bb:cc:dd:ee:ff", "secret", 2, "192.168.1.20", "255.255.255.0", "192.168.1.1", "192.168.1.1", "");
        Map config = settings.getWifiConfig();
        assertEquals("aa:bb:cc:dd:ee:ff", config.get("bssid"));
        assertEquals("192.168.1.20", config.get("ip"));
        // enabled is not part of the stored config. The service adds the current on or off state
        // to each copy it returns, so it turns false after closeWifi with no new config.
        assertEquals(true, config.get("enabled"));
        settings.closeWifi();
        // A DHCP setting replaces the whole stored config, so mode reads dhcp and the earlier
        // static values are gone.
        settings.setDhcpWifi("home", "secret", 2);
        config = settings.getWifiConfig();
        assertEquals("home", config.get("ssid"));
        assertEquals("dhcp", config.get("mode"));
        assertEquals(false, config.get("enabled"));
    }

    @Test
    public void ethernetAndHostnameAreSetAndReadBack() throws Exception {
        CtSettings settings = connect();
        assertEquals("success", settings.setEth(1));
        // Empty proxy with a static ip. The result is an int, 0 on success, unlike the text answer
        // of setEth.
        assertEquals(0, settings.setStaticEth("", "10.0.0.5", "255.0.0.0", "10.0.0.1", "10.0.0.1", ""));
        assertEquals("10.0.0.5", settings.getEthConfig().get("ip"));
        settings.setHostname("kiosk-7");
        assertEquals("kiosk-7", settings.getHostname());
    }

    @Test
    public void passwordsChangeOnlyWithTheOldOnes() throws Exception {
        CtSettings settings = connect();
        // The user password starts empty, so this change passes. The next one fails because the
        // old password is now 1234.
        assertTrue(settings.setUserPassword("", "1234"));
        assertFalse(settings.setUserPassword("", "5678"));
        assertTrue(settings.setFactoryPassword("", "9999"));
        assertTrue(settings.setLoginPassword("", "", "user", "engineer"));
        // Both old login passwords must match. Here the user one matches but the engineer one does
        // not, so nothing changes.
        assertFalse(settings.setLoginPassword("user", "wrong", "x", "y"));
        settings.setUserPasswordState(true);
        assertTrue(settings.getUserPasswordState());
        settings.setLockPattern(2, "1357");
        // The type given to setLockPattern is what getCurrentLockPattern reads back.
        assertEquals(2, settings.getCurrentLockPattern());
        settings.setDebugModeState(true);
        assertTrue(settings.getDebugModeState());
    }

    @Test
    public void deviceAdminSettingsAreSetAndReset() throws Exception {
        CtSettings settings = connect();
        settings.setDefaultApp("com.example.kiosk");
        assertEquals("com.example.kiosk", settings.getDefaultApp());
        settings.setBatteryThreshold(30);
        assertEquals(30, settings.getBatteryThreshold());
        // The test expects CtSettings to log each call under this tag. ShadowLog keeps logged
        // entries so the test can search them.
        assertTrue(ShadowLog.getLogsForTag("CtSetting SDK").stream().anyMatch(l -> l.msg.equals("Call setBatteryThreshold")));
        assertEquals("success", settings.factoryReset());
        // A reset brings the default app back to its starting empty value. The app is then set
        // again so that factoryReset(1) is shown to do the same.
        assertEquals("", settings.getDefaultApp());
        settings.setDefaultApp("com.example.kiosk");
        assertEquals("success", settings.factoryReset(1));
        assertEquals("", settings.getDefaultApp());
    }

    @Test
    public void factoryResetRefusesOtherIds() throws Exception {
        CtSettings settings = connect();
        settings.setDefaultApp("com.example.kiosk");
        // Id 2 is expected to be answered with Error parameter before any reset happens, so the
        // default app survives.
        assertEquals("Error parameter", settings.factoryReset(2));
        assertEquals("com.example.kiosk", settings.getDefaultApp());
    }

    @Test
    public void mobileNetworkSettingsAndScan() throws Exception {
        CtSettings settings = connect();
        assertTrue(settings.setAirplaneMode(false));
        assertTrue(settings.setLocation(true));
        assertTrue(settings.setDataRoaming(false));
        assertTrue(settings.setMobileDataEnabled(true));
        settings.enableEnhancedLteMode(1, true);
        // LTE mode is kept per slot: slot 0 was never set and reads false.
        assertTrue(settings.isEnhancedLteEnabled(1));
        assertFalse(settings.isEnhancedLteEnabled(0));
        // Manual selection takes a numeric operator code, and 46001 has five digits.
        settings.setNetworkSelectionMode(1, true, "46001");
        List<OperationInfo> operators = settings.getAvailableNetworkList(1);
        assertEquals(2, operators.size());
        assertEquals("First Net", operators.get(0).getOperatorAlphaLong());
        assertEquals("Second", operators.get(1).getOperatorAlphaShort());
        assertEquals("460020", operators.get(1).getOperatorNumeric());
        assertEquals("forbidden", operators.get(1).getState());
    }

    @Test
    public void networkSelectionFailsWhenTheServiceRefuses() throws Exception {
        CtSettings settings = connect();
        try {
            // The registered service accepts only a five- or six-digit code for manual selection
            // and answers false otherwise. CtSettings is expected to turn that false into an
            // exception with the message checked below.
            settings.setNetworkSelectionMode(1, true, "First Net");
            fail();
        } catch (Exception expected) {
            assertEquals("Operator Numeric fail", expected.getMessage());
        }
    }

    @Test
    public void enhancedLteModeReachesTheServiceOnce() throws Exception {
        CtSettings settings = connect(new CtSettingsService() {
            @Override public void enableEnhancedLteMode(int slotId, boolean enable) {
                calls++;
                super.enableEnhancedLteMode(slotId, enable);
            }
        });
        settings.enableEnhancedLteMode(0, true);
        // Exactly one call must reach the service for one request, which rules out a repeated call
        // when nothing failed.
        assertEquals(1, calls);
    }
}
