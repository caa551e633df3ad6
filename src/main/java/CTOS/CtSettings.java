/*
 * Wraps two Android system binder services behind plain Java methods: one for general device
 * settings and one for network operator scans. A shared binder field carries each reflective
 * ServiceManager lookup into the stub factory. initialize fills both stub fields by polling until
 * both are alive or its pass count runs out. Most public methods run initCheck, which reconnects
 * only when a stub is null, and then call the service. A DeadObjectException triggers a short
 * reconnect and one repeated call, whose own exceptions reach the caller. The APN readers instead
 * turn any failure into a blank result, and the operator scan polls until results arrive or it
 * times out.
 */
package CTOS;

import android.binder.ctsettings.ICtSettings;
import android.ctsettings.network.INetworkSetting;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CtSettings {
    /**
     * Tag for the connection and call-trace logs. The DeadObjectException and parse-failure logs
     * use the fixed tag CtSettings instead.
     */
    private String TAG = "CtSetting SDK";
    /**
     * Settings stub used by every public method except the operator scan. It is null until a
     * lookup succeeds, and a later failed lookup leaves the old value in place.
     */
    private ICtSettings iCtSettings = null;
    /**
     * Network stub used only by getAvailableNetworkList. initCheck reconnects when either stub is
     * null, so a missing network service also delays every settings call.
     */
    private INetworkSetting iNetworkSettings =null;

    /**
     * Registry names passed to ServiceManager.getService. The first one backs iCtSettings and the
     * second backs iNetworkSettings.
     */
    private static final String SERVICE_NAME = "android.binder.ctsettings";
    private static final String SERVICE_NETWORK = "android.ctsettings.network";

    /**
     * Holds the result of the latest lookup only. getAPIService writes it, and the caller must
     * wrap it with asInterface before the next lookup overwrites it.
     */
    private IBinder binder = null;

    /**
     * Runs at the start of each service call and logs the method name. It checks only for null, so
     * a stub whose process died passes here; that case shows up later as a DeadObjectException
     * from the call itself. With a stub missing, initialize(30) makes 31 passes with a one-second
     * sleep after each failed one, so this can block for about 31 seconds.
     */
    private void initCheck(String fun) {
        Log.d(TAG,"Call " + fun);
        if(iCtSettings == null || iNetworkSettings ==null){
            initialize(30);
        }
    }

    // Polls both binder services once per second until both are found or the timeout runs out
    private void initialize(int timeout) {
        // The counter is tested before it is decremented, so a timeout of n gives n + 1 passes:
        // the constructor's 0 makes one pass and the reconnect value 1 makes two. A failed pass
        // sleeps even when it is the last one, so initialize(0) can still take about a second.
        while (timeout >= 0) {
            timeout--;
            // A failed lookup leaves the previously held stub in place. After a reconnect, the
            // check below passes only once both stubs are alive, so a dead one is looked up again.
            if (0 == getAPIService(SERVICE_NAME)) {
                // The stub is wrapped right after a successful lookup because the next
                // getAPIService call clears and rebinds the binder field, which would then hold
                // the other service.
                iCtSettings = ICtSettings.Stub.asInterface(binder);
            }
            if (0 == getAPIService(SERVICE_NETWORK)) {
                iNetworkSettings = INetworkSetting.Stub.asInterface(binder);
            }
            // Leaving early needs both stubs non-null and alive. One missing service keeps the
            // loop running for its full pass count, sleeping between passes.
            if(iCtSettings != null && iNetworkSettings !=null && iCtSettings.asBinder().isBinderAlive() && iNetworkSettings.asBinder().isBinderAlive()){
                return;
            }
            // An interrupt cuts only the current sleep short. The stack trace is printed and
            // polling goes on, and the thread's interrupt flag is left cleared once the exception
            // is caught.
            try{
                Thread.sleep(1000);
            }catch(InterruptedException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes a single connection pass rather than the long wait, so construction returns within
     * about a second even when the services are absent. The first method call then waits in
     * initCheck if a stub is still null.
     */
    public CtSettings() {
        initialize(0);
        Log.d(TAG,"version : 0.0.29");
    }

    // Looks up a system service binder through the hidden ServiceManager API
    private int getAPIService(String name) {
        try {
            // Cleared first so that a failed lookup reports -1 instead of returning the binder
            // left by the previous lookup, which may belong to the other service.
            binder = null;
            // Any failure from the class lookup, the method lookup or invoke is caught below and
            // logged, leaving binder null so the result is -1.
            Class cl = Class.forName("android.os.ServiceManager");
            Method method = cl.getMethod("getService", String.class);
            // getService is static, so invoke takes no receiver.
            binder = (IBinder) method.invoke(null, name);

        } catch (Exception e) {
            Log.d(TAG,e.toString());
        }

        // Returns 0 when a binder was found and -1 otherwise. Callers compare against 0 and then
        // read the binder field for the actual result.
        if (binder != null) {
            Log.d(TAG,"Find CtSettings Binder " + name);
            return 0;
        } else {
            Log.d(TAG,"CtSettings Service is null " + name);
            return -1;
        }
    }

    /**
     * Passes all nine text fields as given and returns the service's reply text. On
     * DeadObjectException it reconnects with up to two passes and calls once more. Any exception
     * from that second call, including another DeadObjectException, reaches the caller.
     */
    public String setApn(String name, String apn, String user, String password, String server, String authtype, String type, String mcc, String mnc) throws RemoteException {
        try {
            initCheck("setApn");
            return iCtSettings.setApn(name, apn, user, password, server, authtype, type, mcc, mnc);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setApn(name, apn, user, password, server, authtype, type, mcc, mnc);

    }

    /**
     * Queries by the mcc and mnc pair and returns the service's text reply unparsed, unlike the
     * slot-based overload, which builds an Apn object.
     */
    public String getApn(String mcc, String mnc) throws RemoteException {
        try {
            initCheck("getApn");
            return iCtSettings.getApn(mcc, mnc);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.getApn(mcc, mnc);
    }

    /**
     * Unpacks the Apn into a setApn2 call. authtype is the only int field and is sent as its
     * decimal text, so an authtype of 2 goes out as "2". The int result is the service's status,
     * passed through unchanged.
     */
    public int setApn(int slotID, Apn apn) throws RemoteException {
        try {
            initCheck("setApn");
            return iCtSettings.setApn2(slotID, apn.getName(), apn.getApn(), apn.getUser(), apn.getPassword(), apn.getServer(), String.valueOf(apn.getAuthtype()), apn.getType(), apn.getMcc(), apn.getMnc());
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setApn2(slotID, apn.getName(), apn.getApn(), apn.getUser(), apn.getPassword(), apn.getServer(), String.valueOf(apn.getAuthtype()), apn.getType(), apn.getMcc(), apn.getMnc());
    }

    /**
     * Unlike the pass-through methods, initCheck runs outside the try, and every exception inside
     * the try is caught, not only DeadObjectException. A caught exception is logged, triggers a
     * reconnect and yields a blank Apn with no second call. That covers a RemoteException, a reply
     * that is not a HashMap, a null map and a bad authtype. Each text field is copied from the key
     * of the same name, so a missing key passes null to its setter.
     */
    public Apn getApn(int slotID, String name) throws RemoteException {
        initCheck("getApn");
        try {
            HashMap map = (HashMap) iCtSettings.getApn2(slotID, name);
            Apn apn = new Apn();
            apn.setName((String) map.get("name"));
            apn.setApn((String) map.get("apn"));
            apn.setUser((String) map.get("user"));
            apn.setPassword((String) map.get("password"));
            apn.setServer((String) map.get("server"));
            apn.setType((String) map.get("type"));
            apn.setMcc((String) map.get("mcc"));
            apn.setMnc((String) map.get("mnc"));
            // authtype is parsed after every other field has been set. If it is "x" or missing,
            // parseInt throws NumberFormatException and the partly filled Apn is dropped for a
            // blank one.
            apn.setAuthtype(Integer.parseInt((String) map.get("authtype")));
            return apn;
        }catch(java.lang.Exception e) {
            Log.e("CtSettings", e.toString());
            // The reconnect here also runs after plain parse failures. With both stubs still
            // alive, it returns after its first pass without sleeping.
            initialize(1);
        }
        return new Apn();
    }

    /**
     * Sends slotID and then 20 Apn2 values to setApn3 in this fixed order, which must match the
     * service's parameter list. authtype and bearer are ints turned into decimal text, for example
     * a bearer of 14 is sent as "14"; the other values are passed as returned by their getters.
     */
    public int setApn3(int slotID, Apn2 apn2) throws RemoteException {
        try {
            initCheck("setApn3");
            return iCtSettings.setApn3(slotID, apn2.getName(), apn2.getApn(), apn2.getUser(), apn2.getPassword(), apn2.getServer(), String.valueOf(apn2.getAuthtype()), apn2.getType(), apn2.getMcc(),
                    apn2.getMnc(), apn2.getProxy(), apn2.getPort(), apn2.getMmsc(), apn2.getMms_proxy(), apn2.getMms_port(), apn2.getApn_protocol(), apn2.getApn_roaming_protocol(), apn2.getApn_switch(),
                    String.valueOf(apn2.getBearer()), apn2.getMvno_type(), apn2.getMvno_value());
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setApn3(slotID, apn2.getName(), apn2.getApn(), apn2.getUser(), apn2.getPassword(), apn2.getServer(), String.valueOf(apn2.getAuthtype()), apn2.getType(), apn2.getMcc(),
                apn2.getMnc(), apn2.getProxy(), apn2.getPort(), apn2.getMmsc(), apn2.getMms_proxy(), apn2.getMms_port(), apn2.getApn_protocol(), apn2.getApn_roaming_protocol(), apn2.getApn_switch(),
                String.valueOf(apn2.getBearer()), apn2.getMvno_type(), apn2.getMvno_value());
    }

    /**
     * Builds an Apn2 the way getApn builds an Apn, and any failure likewise yields a blank Apn2.
     * Several keys differ from the field names: mmsproxy and mmsport feed the MMS proxy and port,
     * and protocol and roaming_protocol feed the two APN protocols. carrier_enabled feeds the apn
     * switch, and mvno_match_data feeds the MVNO value. Both authtype and bearer must be decimal
     * text, and either one failing to parse drops the whole result.
     */
    public Apn2 getApn3(int slotID, String name) throws RemoteException {
        initCheck("getApn3");
        try {
            HashMap map = (HashMap) iCtSettings.getApn3(slotID, name);
            Apn2 apn2 = new Apn2();
            apn2.setName((String) map.get("name"));
            apn2.setApn((String) map.get("apn"));
            apn2.setUser((String) map.get("user"));
            apn2.setPassword((String) map.get("password"));
            apn2.setServer((String) map.get("server"));
            apn2.setType((String) map.get("type"));
            apn2.setMcc((String) map.get("mcc"));
            apn2.setMnc((String) map.get("mnc"));
            apn2.setAuthtype(Integer.parseInt((String) map.get("authtype")));
            apn2.setProxy((String) map.get("proxy"));
            apn2.setPort((String) map.get("port"));
            apn2.setMmsc((String) map.get("mmsc"));
            apn2.setMms_proxy((String) map.get("mmsproxy"));
            apn2.setMms_port((String) map.get("mmsport"));
            apn2.setApn_protocol((String) map.get("protocol"));
            apn2.setApn_roaming_protocol((String) map.get("roaming_protocol"));
            apn2.setApn_switch((String) map.get("carrier_enabled"));
            apn2.setBearer(Integer.parseInt((String) map.get("bearer")));
            apn2.setMvno_type((String) map.get("mvno_type"));
            apn2.setMvno_value((String) map.get("mvno_match_data"));
            return apn2;
        }catch(java.lang.Exception e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return new Apn2();
    }

    /**
     * Deletes by APN text alone, with no slot, and returns the service's int status unchanged.
     */
    public int deleteApn(String apn) throws RemoteException {
        try {
            initCheck("deleteApn");
            return iCtSettings.deleteApn(apn);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.deleteApn(apn);
    }

    /**
     * Reads the slot's current APN through getCurrentApnContent and parses the same nine keys as
     * getApn, with the same catch-all fallback to a blank Apn.
     */
    public Apn getCurrentApn(int slotID) throws  RemoteException  {
        initCheck("getCurrentApn");
        try {
            HashMap map = (HashMap) iCtSettings.getCurrentApnContent(slotID);
            Apn apn = new Apn();
            apn.setName((String) map.get("name"));
            apn.setApn((String) map.get("apn"));
            apn.setUser((String) map.get("user"));
            apn.setPassword((String) map.get("password"));
            apn.setServer((String) map.get("server"));
            apn.setType((String) map.get("type"));
            apn.setMcc((String) map.get("mcc"));
            apn.setMnc((String) map.get("mnc"));
            apn.setAuthtype(Integer.parseInt((String) map.get("authtype")));
            return apn;
        }catch(java.lang.Exception e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return new Apn();
    }

    /**
     * Fetches the slot's APN names, then calls getApn once per name, so n names cost n + 1 service
     * calls. A name whose lookup fails still adds a blank Apn, so the list length equals the name
     * count and the order follows the service's list.
     */
    public List<Apn> getApnList(int slotID) throws  RemoteException  {
        List<Apn> apnList;
        List<String> apnName;
        try {
            initCheck("getApnList");
            apnName = iCtSettings.getApnList(slotID);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
            // Here the repeated call sits inside the catch, so its exceptions leave the method
            // before any APN is read.
            apnName = iCtSettings.getApnList(slotID);
        }
        apnList = new ArrayList<Apn>();
        // An empty name list gives an empty result without any further service calls.
        for (String name : apnName) {
                apnList.add(getApn(slotID, name));
        }
        return apnList;
    }

    /**
     * Makes the named APN current for the slot. The boolean is the service's own result, passed
     * through.
     */
    public boolean selectApn(int slotID, String name) throws RemoteException {
        try {
            initCheck("selectApn");
            return iCtSettings.selectApn(slotID, name);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.selectApn(slotID, name);
    }

    public void getBluetoothState() throws RemoteException {
        try {
            initCheck("getBluetoothState");
            iCtSettings.getBluetoothState();
            // The early return keeps the repeated call below from running when the first call
            // succeeds. In these void wrappers, the call after the catch is reached only after a
            // DeadObjectException.
            return;
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        iCtSettings.getBluetoothState();
    }

    /**
     * Same dead-binder handling as the other void wrappers: one reconnect with up to two passes,
     * then one repeat whose failure reaches the caller.
     */
    public void openBluetooth() throws RemoteException {
        try {
            initCheck("openBluetooth");
            iCtSettings.openBluetooth();
            return;
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        iCtSettings.openBluetooth();
    }

    public void closeBluetooth() throws RemoteException {
        try {
            initCheck("closeBluetooth");
            iCtSettings.closeBluetooth();
            return;
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        iCtSettings.closeBluetooth();
    }

    /**
     * The address text is forwarded without any format check, and the reply text comes straight
     * from the service.
     */
    public String bondBtDevice(String bluetoothAddress) throws RemoteException {
        try {
            initCheck("bondBtDevice");
            return iCtSettings.bondBtDevice(bluetoothAddress);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.bondBtDevice(bluetoothAddress);
    }

    /**
     * caseID goes to the service ahead of the address, and both are unchanged.
     */
    public String connectBtDevice(String caseID, String bluetoothAddress) throws RemoteException {
        try {
            initCheck("connectBtDevice");
            return  iCtSettings.connectBtDevice(caseID, bluetoothAddress);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.connectBtDevice(caseID, bluetoothAddress);
    }

    public String disConnectBtDevice() throws RemoteException {
        try {
            initCheck("disConnectBtDevice");
            return  iCtSettings.disConnectBtDevice();
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.disConnectBtDevice();
    }

    /**
     * The flag is forwarded as is. The void signature gives callers no result to check, only
     * exceptions.
     */
    public void setBluetoothBle(boolean flag) throws RemoteException {
        try {
            initCheck("setBluetoothBle");
            iCtSettings.setBluetoothBle(flag);
            return;
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        iCtSettings.setBluetoothBle(flag);
    }

    public void setBluetoothJustwork(boolean flag) throws RemoteException {
        try {
            initCheck("setBluetoothJustwork");
            iCtSettings.setBluetoothJustwork(flag);
            return;
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        iCtSettings.setBluetoothJustwork(flag);
    }

    /**
     * Returns the time as text in the layout the service chooses; nothing here parses it.
     */
    public String getSystemTime() throws RemoteException {
        try {
            initCheck("getSystemTime");
            return iCtSettings.getSystemTime();
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.getSystemTime();
    }

    /**
     * All six parts go to the service unchanged and unchecked, so their valid ranges are set by
     * the service alone.
     */
    public String setSystemTime(int year, int month, int day, int hour, int min, int sec) throws RemoteException {
        try {
            initCheck("setSystemTime");
            return iCtSettings.setSystemTime(year, month, day, hour, min, sec);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setSystemTime(year, month, day, hour, min, sec);
    }

    public String getSystemZone() throws RemoteException {
        try {
            initCheck("getSystemZone");
            return iCtSettings.getSystemZone();
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.getSystemZone();
    }

    /**
     * The zone text is forwarded without validation, and the reply text is the service's.
     */
    public String setSystemZone(String zone) throws RemoteException {
        try {
            initCheck("setSystemZone");
            return iCtSettings.setSystemZone(zone);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setSystemZone(zone);
    }

    public String set24HourFormat(boolean flag) throws RemoteException {
        try {
            initCheck("set24HourFormat");
            return iCtSettings.set24HourFormat(flag);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.set24HourFormat(flag);
    }

    /**
     * Hour and minute are forwarded with no range check.
     */
    public String setAutoRebootTime(int hour, int min) throws RemoteException {
        try {
            initCheck("setAutoRebootTime");
            return iCtSettings.setAutoRebootTime(hour, min);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setAutoRebootTime(hour, min);
    }

    public int getBrightness() throws  RemoteException {
        try {
            initCheck("getBrightness");
            return  iCtSettings.getBrightness();
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return  iCtSettings.getBrightness();
    }

    /**
     * The brightness value is passed through unchecked, and the reply is the service's text.
     */
    public String setBrightness(int bright) throws RemoteException {
        try {
            initCheck("setBrightness");
            return iCtSettings.setBrightness(bright);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setBrightness(bright);
    }

    public int getScreenTimeout() throws  RemoteException  {
        try {
            initCheck("getScreenTimeout");
            return  iCtSettings.getScreenTimeout();
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return  iCtSettings.getScreenTimeout();

    }

    /**
     * The time value is forwarded as is. The setter's name capitalizes Out, unlike
     * getScreenTimeout above, and both match the service's method names.
     */
    public String setScreenTimeOut(int time) throws RemoteException {
        try {
            initCheck("setScreenTimeOut");
            return iCtSettings.setScreenTimeOut(time);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setScreenTimeOut(time);
    }

    /**
     * The three flags are passed in the order home, back, recent, and the service decides what
     * each value does.
     */
    public String setNavigation(boolean home, boolean back, boolean recent) throws RemoteException {
        try {
            initCheck("setNavigation");
            return iCtSettings.setNavigation(home, back, recent);
        } catch ( DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setNavigation(home, back, recent);
    }

    /**
     * The four stream pairs from here on (media, ring, alarm and notification) share one shape.
     * Getters return the service's int, and setters forward the level unchecked and return
     * nothing.
     */
    public int getMediaVolume() throws RemoteException {
        try {
            initCheck("getMediaVolume");
            return iCtSettings.getMediaVolume();
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.getMediaVolume();
    }

    public void setMediaVolume(int volume) throws RemoteException {
        try {
            initCheck("setMediaVolume");
            iCtSettings.setMediaVolume(volume);
            return;
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        iCtSettings.setMediaVolume(volume);
    }

    public int getRingVolume() throws RemoteException {
        try {
            initCheck("getRingVolume");
            return iCtSettings.getRingVolume();
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.getRingVolume();
    }

    public void setRingVolume(int volume) throws RemoteException {
        try {
            initCheck("setRingVolume");
            iCtSettings.setRingVolume(volume);
            return;
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        iCtSettings.setRingVolume(volume);
    }

    public int getAlarmVolume() throws RemoteException {
        try {
            initCheck("getAlarmVolume");
            return iCtSettings.getAlarmVolume();
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.getAlarmVolume();
    }

    public void setAlarmVolume(int volume) throws RemoteException {
        try {
            initCheck("setAlarmVolume");
            iCtSettings.setAlarmVolume(volume);
            return;
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        iCtSettings.setAlarmVolume(volume);
    }

    public int getNotificationVolume() throws RemoteException {
        try {
            initCheck("getNotificationVolume");
            return iCtSettings.getNotificationVolume();
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.getNotificationVolume();
    }

    public void setNotificationVolume(int volume) throws RemoteException {
        try {
            initCheck("setNotificationVolume");
            iCtSettings.setNotificationVolume(volume);
            return;
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        iCtSettings.setNotificationVolume(volume);
    }

    /**
     * Wi-Fi on and off requests carry no argument and return nothing. Only a DeadObjectException
     * leads to a second attempt.
     */
    public void openWifi() throws  RemoteException {
        try {
            initCheck("openWifi");
            iCtSettings.openWifi();
            return;
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        iCtSettings.openWifi();
    }

    public void closeWifi() throws  RemoteException {
        try {
            initCheck("closeWifi");
            iCtSettings.closeWifi();
            return;
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        iCtSettings.closeWifi();
    }

    /**
     * Sends SSID, password and the encrypt code to setDhcpWifi. The reply text is returned as
     * given.
     */
    public String setDhcpWifi(String ssid, String password, int encrypt) throws RemoteException {
        try {
            initCheck("setDhcpWifi");
            return iCtSettings.setDhcpWifi(ssid, password, encrypt);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setDhcpWifi(ssid, password, encrypt);
    }

    /**
     * Adding bssid routes the request to setDhcpWifi2 instead of setDhcpWifi. Otherwise it behaves
     * like the three-argument overload.
     */
    public String setDhcpWifi(String ssid, String bssid, String password, int encrypt) throws RemoteException {
        try {
            initCheck("setDhcpWifi");
            return iCtSettings.setDhcpWifi2(ssid, bssid, password, encrypt);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setDhcpWifi2(ssid, bssid, password, encrypt);
    }

    /**
     * Every address is passed as text, unchecked, in the order ip, netmask, gateway, dns, dns2.
     */
    public String setStaticWifi(String ssid, String password, int encrypt, String ip, String netmask, String gateway, String
            dns, String dns2) throws RemoteException {
        try {
            initCheck("setStaticWifi");
            return iCtSettings.setStaticWifi(ssid, password, encrypt, ip, netmask, gateway, dns, dns2);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setStaticWifi(ssid, password, encrypt, ip, netmask, gateway, dns, dns2);
    }

    /**
     * The bssid overload of setStaticWifi goes to setStaticWifi2, with the same address order as
     * the overload above.
     */
    public String setStaticWifi(String ssid, String bssid, String password, int encrypt, String ip, String netmask, String
            gateway, String dns, String dns2) throws RemoteException {
        try {
            initCheck("setStaticWifi");
            return iCtSettings.setStaticWifi2(ssid, bssid, password, encrypt, ip, netmask, gateway, dns, dns2);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setStaticWifi2(ssid, bssid, password, encrypt, ip, netmask, gateway, dns, dns2);
    }

    /**
     * Returns the raw Map from the service. Its keys and value types are set by the service, so
     * callers must cast entries themselves.
     */
    public Map getWifiConfig() throws RemoteException {
        try {
            initCheck("getWifiConfig");
            return iCtSettings.getWifiConfig();
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.getWifiConfig();
    }

    /**
     * The hostname text goes to the service unchecked, and no result comes back.
     */
    public void setHostname(String hostname) throws RemoteException {
        try {
            initCheck("setHostname");
            iCtSettings.setHostname(hostname);
            return;
        } catch ( DeadObjectException e ){
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        iCtSettings.setHostname(hostname);
    }

    public String getHostname() throws RemoteException {
        try {
            initCheck("getHostname");
            return iCtSettings.getHostname();
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.getHostname();
    }

    /**
     * n is forwarded unchanged, and the reply text comes from the service.
     */
    public String setEth(int n) throws RemoteException {
        try {
            initCheck("setEth");
            return iCtSettings.setEth(n);
        } catch ( DeadObjectException e ){
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setEth(n);
    }

    /**
     * The proxy text goes with the DHCP request, and the int is the service's status.
     */
    public int setDHCPEth(String proxy) throws RemoteException {
        try {
            initCheck("setDHCPEth");
            return iCtSettings.setDHCPEth(proxy);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setDHCPEth(proxy);
    }
    /**
     * Proxy and the five address strings go in this order as text, unchecked, and the int status
     * is the service's.
     */
    public int setStaticEth(String proxy, String ip, String netmask, String gateway, String dns1, String dns2) throws RemoteException {
        try {
            initCheck("setStaticEth");
            return iCtSettings.setStaticEth(proxy, ip, netmask, gateway, dns1, dns2);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setStaticEth(proxy, ip, netmask, gateway, dns1, dns2);
    }
    /**
     * Returns the Ethernet settings as the service's raw Map, in the same way as getWifiConfig.
     */
    public Map getEthConfig() throws RemoteException {
        try {
            initCheck("getEthConfig");
            return iCtSettings.getEthConfig();
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.getEthConfig();
    }

    public boolean getDebugModeState() throws RemoteException {
        try {
            initCheck("getDebugModeState");
            return iCtSettings.getDebugModeState();
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.getDebugModeState();
    }

    /**
     * The flag is forwarded, and the reply text comes from the service.
     */
    public String setDebugModeState(boolean flag) throws RemoteException {
        try {
            initCheck("setDebugModeState");
            return iCtSettings.setDebugModeState(flag);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setDebugModeState(flag);
    }

    public int getBatteryThreshold() throws RemoteException {
        try {
            initCheck("getBatteryThreshold");
            return iCtSettings.getBatteryThreshold();
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.getBatteryThreshold();
    }

    /**
     * The power value is forwarded with no range check.
     */
    public String setBatteryThreshold(int power) throws RemoteException {
        try {
            initCheck("setBatteryThreshold");
            return iCtSettings.setBatteryThreshold(power);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setBatteryThreshold(power);
    }

    /**
     * Takes four strings in the order old user, old Engin, new user, new Engin. A swap between
     * them goes unnoticed here, and the boolean is the service's verdict.
     */
    public boolean setLoginPassword(String oldPasswordUser, String oldPasswordEngin, String newPasswordUser, String newPaswordEngin) throws RemoteException {
        try {
            initCheck("setLoginPassword");
            return iCtSettings.setLoginPassword(oldPasswordUser, oldPasswordEngin, newPasswordUser, newPaswordEngin);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setLoginPassword(oldPasswordUser, oldPasswordEngin, newPasswordUser, newPaswordEngin);
    }

    /**
     * Old and new password go to the service as given, which decides whether the change is
     * accepted.
     */
    public boolean setUserPassword(String oldPassword, String newPassword) throws RemoteException {
        try {
            initCheck("setUserPassword");
            return iCtSettings.setUserPassword(oldPassword, newPassword);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setUserPassword(oldPassword, newPassword);
    }

    public boolean setFactoryPassword(String oldPassword, String newPassword) throws RemoteException {
        try {
            initCheck("setFactoryPassword");
            return iCtSettings.setFactoryPassword(oldPassword, newPassword);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setFactoryPassword(oldPassword, newPassword);
    }

    /**
     * Takes a package name and forwards it unchecked.
     */
    public String setDefaultApp(String packageName) throws RemoteException {
        try {
            initCheck("setDefaultApp");
            return iCtSettings.setDefaultApp(packageName);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setDefaultApp(packageName);
    }

    public String getDefaultApp() throws RemoteException {
        try {
            initCheck("getDefaultApp");
            return iCtSettings.getDefaultApp();
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.getDefaultApp();
    }

    /**
     * The no-argument reset goes to the service's factoryReset, and the int overload below uses
     * factoryReset2.
     */
    public String factoryReset() throws RemoteException {
        try {
            initCheck("factoryReset");
            return iCtSettings.factoryReset();
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.factoryReset();
    }

    /**
     * Only ids 0 and 1 reach the service. Any other id, such as 2 or -1, returns the text Error
     * parameter at once, before initCheck, so it neither connects nor logs.
     */
    public String factoryReset(int id) throws RemoteException {
        if(id!=0&&id!=1)    return "Error parameter";
        try {
            initCheck("factoryReset");
            return iCtSettings.factoryReset2(id);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.factoryReset2(id);
    }

    /**
     * The id is forwarded without the range check that factoryReset(int) applies.
     */
    public String virtualKeyboard(int id) throws RemoteException {
        try {
            initCheck("virtualKeyboard");
            return iCtSettings.virtualKeyboard(id);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.virtualKeyboard(id);
    }

    /**
     * Language and country codes are forwarded as given, and the boolean comes from the service.
     */
    public boolean setLanguage(String lang, String country) throws RemoteException {
        try {
            initCheck("setLanguage");
            return iCtSettings.setLanguage(lang, country);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setLanguage(lang, country);
    }

    /**
     * The port travels as text, not a number, and the interval as an int. All four values are
     * forwarded unchanged in one call.
     */
    public int setNTPSetting(String server, String port, boolean auto, int interval) throws RemoteException {
        try {
            initCheck("setNTPSetting");
            return iCtSettings.setNTPSetting(server, port, auto, interval);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setNTPSetting(server, port, auto, interval);
    }

    /**
     * The flag is forwarded, and the service's reply text is returned.
     */
    public String screenLock(boolean flag) throws RemoteException {
        try {
            initCheck("screenLock");
            return iCtSettings.screenLock(flag);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.screenLock(flag);
    }

    public String openBatteryPercentage(boolean flag) throws RemoteException {
        try {
            initCheck("openBatteryPercentage");
            return iCtSettings.openBatteryPercentage(flag);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.openBatteryPercentage(flag);
    }

    public boolean getUserPasswordState() throws RemoteException {
        try {
            initCheck("getUserPasswordState");
            return iCtSettings.getUserPasswordState();
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.getUserPasswordState();
    }

    /**
     * The flag is forwarded, and the service's reply text is returned.
     */
    public String setUserPasswordState(boolean flag) throws RemoteException {
        try {
            initCheck("setUserPasswordState");
            return iCtSettings.setUserPasswordState(flag);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setUserPasswordState(flag);
    }

    /**
     * Server and port, both as text, go in one call, and the int is the service's status.
     */
    public int setNTPServer(String server, String port) throws RemoteException {
        try {
            initCheck("setNTPServer");
            return iCtSettings.setNTPServer(server, port);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setNTPServer(server, port);
    }

    public int setNTPIntervalTime(int time) throws RemoteException {
        try {
            initCheck("setNTPIntervalTime");
            return iCtSettings.setNTPIntervalTime(time);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setNTPIntervalTime(time);
    }

    public int setNTPAutoUpdateTime(boolean flag) throws RemoteException {
        try {
            initCheck("setNTPAutoUpdateTime");
            return iCtSettings.setNTPAutoUpdateTime(flag);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setNTPAutoUpdateTime(flag);
    }

    /**
     * The boolean is the service's result for the requested flag.
     */
    public boolean setStatusBar(boolean flag) throws  RemoteException {
        try {
            initCheck("setStatusBar");
            return iCtSettings.setStatusBar(flag);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setStatusBar(flag);
    }
    /**
     * Reports failure by exception instead of by return value. A false from the service becomes a
     * plain Exception, which the DeadObjectException catch does not take, so it leaves at once
     * without a second attempt. Only a dead binder leads to the repeated call, which raises the
     * same Exception on false.
     */
    public void setNetworkSelectionMode(int subId, boolean manual, String opr) throws Exception {
        try {
            initCheck("setNetworkSelectionMode");
            if(!iCtSettings.setNetworkSelectionMode(subId, manual, opr)){
                throw new Exception("Operator Numeric fail");
            }
            return;
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        if(!iCtSettings.setNetworkSelectionMode(subId, manual, opr)){
            throw new Exception("Operator Numeric fail");
        }
    }
    public boolean setAirplaneMode(boolean enable) throws RemoteException{
        try {
            initCheck("setAirplaneMode");
            return iCtSettings.setAirplaneMode(enable);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setAirplaneMode(enable);
    }
    /**
     * The type code and password go to the service unchanged, and its reply text is returned.
     */
    public String setLockPattern(int type, String password) throws RemoteException{
        try {
            initCheck("setLockPattern");
            return iCtSettings.setLockPattern(type, password);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setLockPattern(type, password);
    }
    /**
     * The public name differs from the service method it calls, getLockPattern. The int is passed
     * through as returned.
     */
    public int getCurrentLockPattern() throws RemoteException {
        try {
            initCheck("getCurrentLockPattern");
            return iCtSettings.getLockPattern();
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.getLockPattern();
    }

    public boolean setLocation(boolean enable) throws RemoteException {
        try {
            initCheck("setLocation");
            return iCtSettings.setLocation(enable);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setLocation(enable);
    }
    public boolean setDataRoaming(boolean enable) throws RemoteException {
        try {
            initCheck("setDataRoaming");
            return iCtSettings.setDataRoaming(enable);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setDataRoaming(enable);
    }
    /**
     * The boolean is the service's result, passed through, and the retry rule matches the other
     * wrappers.
     */
    public boolean setMobileDataEnabled(boolean enable) throws RemoteException {
        try {
            initCheck("setMobileDataEnabled");
            return iCtSettings.setMobileDataEnabled(enable);
        } catch (DeadObjectException e){
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setMobileDataEnabled(enable);
    }

    /**
     * Starts an operator scan on the network service, then polls for its text result and parses it
     * into OperationInfo entries. A call can block for about a minute, plus any wait in initCheck.
     * A dead binder causes a reconnect and returns the empty list with no new scan. The timeout
     * exception and any parse exception are not caught here and reach the caller.
     */
    public List<OperationInfo> getAvailableNetworkList(int subId) throws Exception {
        List<OperationInfo> operationList =new ArrayList<>();
        try {
            initCheck("getAvailableNetworkList");
            // initCheck can give up with this stub still null. In that case the else branch makes
            // one direct lookup of the network service alone, and the call returns an empty list,
            // so the caller must call again to scan.
            if (null != iNetworkSettings) {
                // Results are read through a separate getter after the scan request, and the exact
                // text [] means no operators yet.
                iNetworkSettings.scanOperatorNetwork(subId);
                String scanResult = iNetworkSettings.getAvailableNetworkList();
                // Poll once per second for up to 60 seconds until the scan yields results
                int scanTime = 60;
                // Trace with every read empty: scanTime falls from 60 to 0 over 60 re-polls, each
                // followed by a one-second sleep, so the loop ends after about 60 seconds. A
                // non-empty read breaks out at once.
                while (scanTime > 0) {
                    if (scanResult.equals("[]")) {
                        --scanTime;
                        scanResult = iNetworkSettings.getAvailableNetworkList();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    break;
                }
                // Success is judged by the last result, so one that came on the final re-poll
                // counts too.
                if (!scanResult.equals("[]")) {
                    // Parsing runs in two steps: the text is cut into one string per operator,
                    // then each string is split into its four fields.
                    return operationInfoList(operationListTransform(scanResult));
                } else {
                    throw new Exception("Scan Operation Network Timeout");
                }
            }
            else {
                if (0 == getAPIService(SERVICE_NETWORK)) {
                    iNetworkSettings = INetworkSetting.Stub.asInterface(binder);
                }
            }

        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        // Reached only after the null-stub branch or a dead binder, so the list returned here is
        // always empty.
        return operationList;
    }

    // Strips list brackets and commas, then splits the text into one entry per operator
    private List<String> operationListTransform(String str){
        // The pattern removes every comma and square bracket anywhere in the text, not only the
        // list punctuation.
        String newStr=str.replaceAll("\\,|\\]|\\[","");
        ArrayList<String> operationArray=new ArrayList<>();
        // Splitting on the marker OperatorInfo leaves an empty piece before the first marker,
        // which the check drops, and spaces around each piece are kept. For example, [OperatorInfo
        // A/B/1/s, OperatorInfo C/D/2/t] becomes " A/B/1/s " and " C/D/2/t".
        for (String s:newStr.split("OperatorInfo")) {
            if(null!=s && !s.isEmpty())
                operationArray.add(s);
        }
        return  operationArray;
    }


    // Each entry has the form long/short/numeric/state
    private List<OperationInfo> operationInfoList(List<String> entries){
        ArrayList<OperationInfo> operationList = new ArrayList<>();
        for (String entry: entries) {
            OperationInfo operationInfo = new OperationInfo();
            // Fields are taken by position after splitting on slashes. Fewer than four pieces
            // throws ArrayIndexOutOfBoundsException, and pieces past the fourth are ignored. With
            // " A/B/1/s " the long name is " A" and the state is "s ", spaces included.
            String[] fields = entry.split("/");
            operationInfo.setOperatorAlphaLong(fields[0]);
            operationInfo.setOperatorAlphaShort(fields[1]);
            operationInfo.setOperatorNumeric(fields[2]);
            operationInfo.setState(fields[3]);
            operationList.add(operationInfo);
        }
        return operationList;
    }

    /**
     * The slot id goes straight to the service, and its boolean is returned.
     */
    public boolean isEnhancedLteEnabled(int slotId) throws  RemoteException {
        try {
            initCheck("isEnhancedLteEnabled");
            return iCtSettings.isEnhancedLteEnabled(slotId);
        } catch (DeadObjectException e) {
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.isEnhancedLteEnabled(slotId);
    }

    /**
     * The enable flag is applied per slot, with no result returned, and only a dead binder causes
     * the second attempt.
     */
    public void enableEnhancedLteMode(int slotId, boolean enable) throws RemoteException {
        try{
            initCheck("enableEnhancedLteMode");
            iCtSettings.enableEnhancedLteMode(slotId, enable);
            return;
        }catch (DeadObjectException e){
            Log.e("CtSettings",e.toString());
            initialize(1);
        }
        iCtSettings.enableEnhancedLteMode(slotId, enable);
    }

    /**
     * The service text is forwarded unchecked, and the boolean is the service's result.
     */
    public boolean setTalkBack(String service) throws RemoteException {
        try{
            initCheck("setTalkBack");
            return iCtSettings.setTalkBack(service);
        }catch (DeadObjectException e){
            Log.e("CtSettings", e.toString());
            initialize(1);
        }
        return iCtSettings.setTalkBack(service);
    }
}
