/*
 * Describes one reward option with a sort `order`, an on/off `status` and a type name. The `Type`
 * enum maps each known name to a number. Jackson sets the raw name, but `getType` hands back the
 * mapped number as a string. `RewardSort` orders rewards by `order`.
 */
package com.nd.smartcan.live.bean;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class Reward implements Serializable {

    @JsonProperty("order")
    private int order;

    @JsonProperty("status")
    private boolean status;

    @JsonProperty("type")
    private String type;

    public int getOrder() {
        return order;
    }

    /**
     * Returns the code, not the stored name. For example, "flower" gives "1", "emoney" gives "2"
     * and "gift" gives "3". Any other value gives an empty string, and so does null, because
     * `equals` with a null argument is false.
     */
    public String getType() {
        if (Type.flower.getText().equals(type)) {
            return String.valueOf(Type.flower.getValue());
        } else if (Type.emoney.getText().equals(type)) {
            return String.valueOf(Type.emoney.getValue());
        } else if (Type.gift.getText().equals(type)) {
            return String.valueOf(Type.gift.getValue());
        } else {
            return "";
        }
    }

    /**
     * The JSON boolean "status" is exposed under this name. There is no `getStatus`.
     */
    public boolean isOpen() {
        return status;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * 礼物类型
     */
    public enum Type {
        /**
         * Each constant pairs the type text stored in `Reward` with the code that `getType`
         * returns.
         */
        flower("flower", 1),       //鲜花
        emoney("emoney", 2),      //金币
        gift("gift", 3);// 礼物

        String text;
        int value;

        Type(String text, int value) {
            this.text = text;
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public int getValue() {
            return value;
        }
    }
}
