package android.ctsettings.network;

// The device's network service, found under "android.ctsettings.network".
interface INetworkSetting {
    void scanOperatorNetwork(int subId);
    String getAvailableNetworkList();
}
