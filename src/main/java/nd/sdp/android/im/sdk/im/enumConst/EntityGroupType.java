/*
 * Enumerates conversation group kinds with a numeric code and a type string, and resolves either
 * form back to a constant, defaulting to P2P when nothing matches.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import androidx.annotation.NonNull;

/**
 * <p>Description:会话组类型</p>
 *
 */
public enum EntityGroupType
{
    P2P(0, "P2P"),
    GROUP(1, "GRP"),
    /**
     * Shares "GRP" with GROUP, so getType("GRP") returns GROUP, which is declared earlier; CNF is
     * reached only through its code 2.
     */
    CNF(2, "GRP"),
    CHATROOM(3, "CHATROOM"),
    BIG_CONV(6, "BIG_CONV"),
    ;

    private int mValue = 0;
    private String mStringValue;

    EntityGroupType(int value, String strValue)
    {
        this.mValue = value;
        this.mStringValue = strValue;
    }

    public static EntityGroupType getType(int value)
    {
        // Unmatched codes such as 4 or 5 fall through to this P2P default.
        EntityGroupType grpType = P2P;
        for (EntityGroupType type: EntityGroupType.values())
        {
            if(type.mValue == value)
            {
                grpType = type;
                break;
            }
        }
        return grpType;
    }

    public String getTypeString()
    {
        return mStringValue;
    }

    public int getValue() {
        return mValue;
    }


    @NonNull
    public static EntityGroupType getType(String typeString){
        if (typeString != null){
            for (EntityGroupType type : EntityGroupType.values()) {
                if (typeString.equalsIgnoreCase(type.mStringValue)) {
                    return type;
                }
            }
        }
        return P2P;
    }
}
