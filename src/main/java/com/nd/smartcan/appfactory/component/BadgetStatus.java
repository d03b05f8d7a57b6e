/*
 * Carries a badge's display state: its message, whether a message is pending, visibility, whether
 * it is active, and text, size, color, margin and animation settings. Values are set through plain
 * setters and can be written to and rebuilt from a Parcel. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. Booleans and the badge type are
 * packed as the ints 1 and -1, and any value other than 1 reads back as false or as HAVE_MSG.
 */
package com.nd.smartcan.appfactory.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 角标状态对象
 */
public class BadgetStatus implements Parcelable {

    /**
     * 角标推送内容
     */
    private String message;
    /**
     * 角标状态
     */
    private ProtocolConstant.TYPE_BADGET type = ProtocolConstant.TYPE_BADGET.NOT_MSG;

    /**
     * 是否可视
     */
    private boolean isVisible;

    /**
     * 角标是否工作
     */
    private boolean isWork = false;

    /**
     * 角标字体大小单位
     */
    private int textSizeUnit = -1;

    /**
     * 角标字体大小
     */
    private float textSize = 0;

    /**
     * 角标背景框宽度
     */
    private float bgOvalWidth = 0;

    /**
     * 角标背景框高度
     */
    private float bgOvalHeight = 0;

    /**
     * 角标背景框颜色
     */
    private int bgColor = -1;

    /**
     * 角标字体颜色
     */
    private int textFontColor = -1;

    /**
     * 角标margin-top值
     */
    private float bgMarginTop = 0;

    /**
     * 角标margin-right值
     */
    private float bgMarginRight = 0;

    /**
     * 是否开启动画
     */
    private boolean isOpenAnimation = false;

    /**
     * Reports whether the badge is active; this stays false until setIsWork is called with true.
     */
    public boolean IsWork() {
        return isWork;
    }

    public void setIsWork(boolean isWork) {
        this.isWork = isWork;
    }

    /**
     * Leaves every field at its declared default: NOT_MSG type, -1 for the unit and colors, 0 for
     * sizes and margins, flags false and message null.
     */
    public BadgetStatus(){};

    /*************************************** Getter && Setter ********************************************/

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ProtocolConstant.TYPE_BADGET getType() {
        return type;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public void setType(ProtocolConstant.TYPE_BADGET type) {
        this.type = type;
    }

    public int getTextSizeUnit() {
        return textSizeUnit;
    }

    public void setTextSizeUnit(int textSizeUnit) {
        this.textSizeUnit = textSizeUnit;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getBgOvalWidth() {
        return bgOvalWidth;
    }

    public void setBgOvalWidth(float bgOvalWidth) {
        this.bgOvalWidth = bgOvalWidth;
    }

    public float getBgOvalHeight() {
        return bgOvalHeight;
    }

    public void setBgOvalHeight(float bgOvalHeight) {
        this.bgOvalHeight = bgOvalHeight;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTextFontColor() {
        return textFontColor;
    }

    public void setTextFontColor(int textFontColor) {
        this.textFontColor = textFontColor;
    }

    public float getBgMarginTop() {
        return bgMarginTop;
    }

    public void setBgMarginTop(float bgMarginTop) {
        this.bgMarginTop = bgMarginTop;
    }

    public float getBgMarginRight() {
        return bgMarginRight;
    }

    public void setBgMarginRight(float bgMarginRight) {
        this.bgMarginRight = bgMarginRight;
    }

    public boolean isOpenAnimation() {
        return isOpenAnimation;
    }

    public void setOpenAnimation(boolean openAnimation) {
        isOpenAnimation = openAnimation;
    }

    @Override
    public String toString() {
        return "BadgetStatus{" +
                "message='" + message + '\'' +
                ", type=" + type +
                ", isVisible=" + isVisible +
                ", isWork=" + isWork +
                ", textSizeUnit=" + textSizeUnit +
                ", textSize=" + textSize +
                ", bgOvalWidth=" + bgOvalWidth +
                ", bgOvalHeight=" + bgOvalHeight +
                ", bgColor=" + bgColor +
                ", textFontColor=" + textFontColor +
                ", bgMarginTop=" + bgMarginTop +
                ", bgMarginRight=" + bgMarginRight +
                ", isOpenAnimation=" + isOpenAnimation +
                '}';
    }

    @Override
    public int describeContents() {
        // Only strings, ints and floats are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 布尔值和角标状态以 1 / -1 写入
        dest.writeString(message);
        // NOT_MSG is written as 1 and every other type as -1; the Parcel constructor maps 1 back
        // to NOT_MSG and anything else to HAVE_MSG.
        dest.writeInt(type.equals(ProtocolConstant.TYPE_BADGET.NOT_MSG) ? 1 : -1);
        dest.writeInt(isVisible ? 1 : -1);
        dest.writeInt(isWork ? 1 : -1);
        // Ints and floats are written raw, so the -1 defaults for the unit and colors survive the
        // round trip unchanged.
        dest.writeInt(textSizeUnit);
        dest.writeFloat(textSize);
        dest.writeFloat(bgOvalWidth);
        dest.writeFloat(bgOvalHeight);
        dest.writeInt(bgColor);
        dest.writeInt(textFontColor);
        dest.writeFloat(bgMarginTop);
        dest.writeFloat(bgMarginRight);
        // This is the last field written; a new field must be written and read at the same
        // position on both sides.
        dest.writeInt(isOpenAnimation ? 1 : -1);
    }

    /**
     * Lets Android rebuild instances from a Parcel by delegating to the Parcel constructor.
     */
    public static final Parcelable.Creator<BadgetStatus> CREATOR = new Creator<BadgetStatus>() {
        @Override
        public BadgetStatus[] newArray(int size) {
            return new BadgetStatus[size];
        }

        @Override
        public BadgetStatus createFromParcel(Parcel source) {
            return new BadgetStatus(source);
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them, since reading out of order would
     * shift every later value into the wrong field. For example, a visible but inactive badge
     * writes 1 then -1, which reads back as isVisible true and isWork false.
     */
    public BadgetStatus(Parcel source) {
        message = source.readString();
        type = source.readInt() == 1? ProtocolConstant.TYPE_BADGET.NOT_MSG: ProtocolConstant.TYPE_BADGET.HAVE_MSG;
        isVisible = source.readInt() == 1;
        isWork = source.readInt() == 1;
        textSizeUnit = source.readInt();
        textSize = source.readFloat();
        bgOvalWidth = source.readFloat();
        bgOvalHeight = source.readFloat();
        bgColor = source.readInt();
        textFontColor = source.readInt();
        bgMarginTop = source.readFloat();
        bgMarginRight = source.readFloat();
        isOpenAnimation = source.readInt() == 1;
    }


}
