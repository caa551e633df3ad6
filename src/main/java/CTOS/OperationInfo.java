/*
 * Plain holder for one scan result, with four text fields that its setters store as given. The
 * numeric code stays a string, and the test expects one with five digits and one with six back
 * unchanged.
 */
package CTOS;

/**
 * One operator from a network scan, read off its text form long/short/numeric/state.
 */
public class OperationInfo {
    private String operatorAlphaLong;
    private String operatorAlphaShort;
    private String operatorNumeric;
    private String state;

    public String getOperatorAlphaLong() {
        return operatorAlphaLong;
    }

    public void setOperatorAlphaLong(String operatorAlphaLong) {
        this.operatorAlphaLong = operatorAlphaLong;
    }

    public String getOperatorAlphaShort() {
        return operatorAlphaShort;
    }

    public void setOperatorAlphaShort(String operatorAlphaShort) {
        this.operatorAlphaShort = operatorAlphaShort;
    }

    public String getOperatorNumeric() {
        return operatorNumeric;
    }

    public void setOperatorNumeric(String operatorNumeric) {
        this.operatorNumeric = operatorNumeric;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
