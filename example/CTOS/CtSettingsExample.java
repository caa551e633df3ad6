/*
 * Registers a settings service and a network service with Robolectric's service manager under the
 * names CtSettings looks up, then builds a CtSettings and prints three round trips. The first is
 * an APN stored on slot 0 and read back by its name, the second is the brightness set and read,
 * and the third is the operators found by a network scan on slot 0. Registration comes before
 * construction here.
 */
package CTOS;

import android.binder.ctsettings.CtSettingsService;
import android.binder.ctsettings.ICtSettings;
import android.ctsettings.network.INetworkSetting;
import android.ctsettings.network.NetworkSettingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Starts the library as an app on the device would, with Robolectric as the host:
 * mvn -q test -Dtest=CtSettingsExample
 */
@RunWith(RobolectricTestRunner.class)
public class CtSettingsExample {
    @Test
    public void run() throws Exception {
        // The host's part: the device's two services, here the stand-ins from stubs/.
        ShadowServiceManager.addBinderService("android.binder.ctsettings", ICtSettings.class, new CtSettingsService());
        // Each text entry becomes one scan result, split on slashes into long name, short name,
        // numeric code and state, as the test reads them back.
        ShadowServiceManager.addBinderService("android.ctsettings.network", INetworkSetting.class,
                new NetworkSettingService("Example Mobile/ExMobile/46001/available", "Other Net/Other/46002/forbidden"));

        CtSettings settings = new CtSettings();

        Apn apn = new Apn();
        apn.setName("internet");
        apn.setApn("cmnet");
        apn.setAuthtype(1);
        apn.setMcc("460");
        apn.setMnc("01");
        // The int result is 0 on success, as the tests expect from this form of setApn.
        System.out.println("setApn: " + settings.setApn(0, apn));
        // Looked up by the name it was stored under on the same slot, so the authtype printed
        // should be the 1 set above.
        Apn back = settings.getApn(0, "internet");
        System.out.println("getApn: " + back.getName() + " " + back.getApn() + " authtype " + back.getAuthtype()
                + " " + back.getMcc() + "/" + back.getMnc());

        System.out.println("setBrightness(200): " + settings.setBrightness(200));
        System.out.println("getBrightness: " + settings.getBrightness());

        for (OperationInfo operator : settings.getAvailableNetworkList(0)) {
            System.out.println("operator: " + operator.getOperatorAlphaLong() + " / " + operator.getOperatorAlphaShort()
                    + " / " + operator.getOperatorNumeric() + " / " + operator.getState());
        }
    }
}
