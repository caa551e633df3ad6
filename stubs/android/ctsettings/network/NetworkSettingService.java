package android.ctsettings.network;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's system service "android.ctsettings.network", which this library does
 * not ship. Whoever creates it gives the operators its radio sees, each as long/short/numeric/state;
 * a scan publishes them in the text form that the device answers.
 */
public class NetworkSettingService extends INetworkSetting.Stub {
    private final List<String> operators;
    private List<String> scanned = new ArrayList<>();

    public NetworkSettingService(String... operators) {
        this.operators = Arrays.asList(operators);
    }

    @Override public void scanOperatorNetwork(int subId) {
        scanned = new ArrayList<>(operators);
    }

    @Override public String getAvailableNetworkList() {
        StringBuilder list = new StringBuilder("[");
        for (String operator : scanned) {
            list.append(list.length() > 1 ? "," : "").append("OperatorInfo").append(operator);
        }
        return list.append("]").toString();
    }
}
