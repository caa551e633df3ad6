/*
 * Extends Apn with eleven more fields for the fuller APN calls, again as a plain holder whose
 * setters store values without checks. The service the tests register keeps several of them under
 * other keys: mms_proxy as mmsproxy, apn_protocol as protocol, apn_switch as carrier_enabled and
 * mvno_value as mvno_match_data. apn3ReadsTheDeviceKeysIntoItsFields expects each value back in
 * its own field.
 */
package CTOS;

/**
 * An Apn with the proxy, MMS, protocol, bearer and MVNO fields of setApn3 and getApn3.
 */
public class Apn2 extends Apn {
    private String proxy;
    private String port;
    private String mmsc;
    private String mms_proxy;
    private String mms_port;
    private String apn_protocol;
    private String apn_roaming_protocol;
    /**
     * Text, not a flag: the test sets 1 and expects the same text back.
     */
    private String apn_switch;
    /**
     * Kept as an int, while setApn3 in the service takes it as a String. The test sets 14 and
     * expects getApn3 to give 14 back.
     */
    private int bearer;
    private String mvno_type;
    private String mvno_value;

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getMmsc() {
        return mmsc;
    }

    public void setMmsc(String mmsc) {
        this.mmsc = mmsc;
    }

    public String getMms_proxy() {
        return mms_proxy;
    }

    public void setMms_proxy(String mms_proxy) {
        this.mms_proxy = mms_proxy;
    }

    public String getMms_port() {
        return mms_port;
    }

    public void setMms_port(String mms_port) {
        this.mms_port = mms_port;
    }

    public String getApn_protocol() {
        return apn_protocol;
    }

    public void setApn_protocol(String apn_protocol) {
        this.apn_protocol = apn_protocol;
    }

    public String getApn_roaming_protocol() {
        return apn_roaming_protocol;
    }

    public void setApn_roaming_protocol(String apn_roaming_protocol) {
        this.apn_roaming_protocol = apn_roaming_protocol;
    }

    public String getApn_switch() {
        return apn_switch;
    }

    public void setApn_switch(String apn_switch) {
        this.apn_switch = apn_switch;
    }

    public int getBearer() {
        return bearer;
    }

    public void setBearer(int bearer) {
        this.bearer = bearer;
    }

    public String getMvno_type() {
        return mvno_type;
    }

    public void setMvno_type(String mvno_type) {
        this.mvno_type = mvno_type;
    }

    public String getMvno_value() {
        return mvno_value;
    }

    public void setMvno_value(String mvno_value) {
        this.mvno_value = mvno_value;
    }
}
