/*
 * Maps account-type strings to enum constants. The empty string selects the constant for all
 * accounts.
 */
package nd.sdp.android.im.contact.psp.enumConst;

public enum OfficialAccountType {
    /**
     * 企业公众号
     */
    TYPE_ENT("ENT"),
    /**
     * 订阅号
     */
    TYPE_SUB("SUB"),

    /**
     * 拉取全部公众号（企业号+订阅号）
     */
    OfficialAccountAll(""),
    ;

    private String mValue;

    private OfficialAccountType(String value) {
        this.mValue = value;
    }

    /**
     * Returns null for null or unknown strings, and OfficialAccountAll for the empty string.
     */
    public static OfficialAccountType getType(String value) {
        for (OfficialAccountType i : OfficialAccountType.values()) {
            if (i.mValue.equals(value)) {
                return i;
            }
        }
        return null;
    }

    public String getValue() {
        return mValue;
    }
}
