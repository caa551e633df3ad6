/*
 * Plain holder for one access point, with nine fields, a getter and a setter for each, and no
 * checks. A field left unset reads back as null, or as 0 for authtype. The tests expect reads of
 * an unknown name to give an Apn whose name is null, not a null reference.
 */
package CTOS;

/**
 * One access point as CtSettings sends and reads it. authtype crosses the binder as text.
 */
public class Apn {
    private String name;
    private String apn;
    private String user;
    private String password;
    private String server;
    /**
     * Kept as an int here. The tests expect a stored authtype that is not numeric, such as none,
     * to make the read give an Apn with null fields.
     */
    private int authtype;
    private String type;
    private String mcc;
    private String mnc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getAuthtype() {
        return authtype;
    }

    public void setAuthtype(int authtype) {
        this.authtype = authtype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }
}
