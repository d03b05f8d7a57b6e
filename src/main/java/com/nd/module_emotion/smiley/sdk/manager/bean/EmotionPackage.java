/*
 * Bean describing one emotion package (identifiers, file extensions, display and pricing strings,
 * images, its smileys and its localized texts), mapped from JSON by Jackson and passed between
 * Android components as a Parcelable. Nested objects travel with it: imgs as an EmotionImgs, and
 * smileys and languages as typed lists rebuilt through Smiley.CREATOR and EmotionLanguage.CREATOR.
 * writeToParcel and the Parcel constructor must handle the eighteen fields in the same order.
 * Every scalar field is held as a String, including order, version and price.
 */
package com.nd.module_emotion.smiley.sdk.manager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_emotion.smiley.sdk.manager.bean.smiley.Smiley;

import java.util.List;

/**
 * Unknown JSON keys are skipped instead of failing the parse, and null fields are not written when
 * serializing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EmotionPackage implements Parcelable {

    @JsonProperty("pkg_id")
    private String pkgId;/*表情包id */

    @JsonProperty("category_id")
    private String categoryId;/*分类id */

    @JsonProperty("pkg_name")
    private String pkgName;/*表情包名字 */

    @JsonProperty("path")
    private String path;/*表情包路径 */

    @JsonProperty("type")
    private String type;/*表情包类型 */

    @JsonProperty("smiley_ext")
    private String smileyExt;/*表情格式 */

    @JsonProperty("thumb_ext")
    private String thumbExt;/*缩略图扩展名 */

    /**
     * Reading and writing use the key "visable", not "visible", so renaming the field leaves the
     * JSON unchanged, while changing this string changes it.
     */
    @JsonProperty("visable")
    private String visible;

    @JsonProperty("version")
    private String version;

    @JsonProperty("order")
    private String order;/* 排序 */

    @JsonProperty("intro")
    private String intro;/*表情包描述 */

    @JsonProperty("label")
    private String label;/*表情包标签 */

    @JsonProperty("imgs")
    private EmotionImgs imgs;/*表情包图片资源 */

    @JsonProperty("smileys")
    private List<Smiley> smileys;/*表情列表 */

    @JsonProperty("languages")
    private List<EmotionLanguage> languages;/*国际化 */

    @JsonProperty("author")
    private String author;/*作者 */

    @JsonProperty("pay_type")
    private String payType;/*付费类型 */

    @JsonProperty("price")/*表情包价格 */
    private String price;

    public EmotionPackage(){

    }

    public void setImgs(EmotionImgs imgs) {
        this.imgs = imgs;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return this.intro;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    public String getOrder() {
        return this.order;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }

    public String getPkgId() {
        return this.pkgId;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public void setSmileyExt(String smileyExt) {
        this.smileyExt = smileyExt;
    }

    public String getSmileyExt() {
        return this.smileyExt;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumbExt() {
        return this.thumbExt;
    }

    public String getType() {
        return this.type;
    }

    public String getVersion() {
        return this.version;
    }

    public String getVisible() {
        return this.visible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pkgId);
        dest.writeString(this.categoryId);
        dest.writeString(this.pkgName);
        dest.writeString(this.path);
        dest.writeString(this.type);
        dest.writeString(this.smileyExt);
        dest.writeString(this.thumbExt);
        dest.writeString(this.visible);
        dest.writeString(this.version);
        dest.writeString(this.order);
        dest.writeString(this.intro);
        dest.writeString(this.label);
        // Flags of 0 are passed on to EmotionImgs, whose writeToParcel ignores them; a null imgs
        // is written as a null marker and reads back as null.
        dest.writeParcelable(this.imgs, 0);
        // writeTypedList records a null list apart from an empty one, so the reader gets back null
        // or an empty list, as written.
        dest.writeTypedList(this.smileys);
        dest.writeTypedList(this.languages);
        dest.writeString(this.author);
        dest.writeString(this.payType);
        dest.writeString(this.price);
    }

    protected EmotionPackage(Parcel in) {
        this.pkgId = in.readString();
        this.categoryId = in.readString();
        this.pkgName = in.readString();
        this.path = in.readString();
        this.type = in.readString();
        this.smileyExt = in.readString();
        this.thumbExt = in.readString();
        this.visible = in.readString();
        this.version = in.readString();
        this.order = in.readString();
        this.intro = in.readString();
        this.label = in.readString();
        // The EmotionImgs class loader lets the Parcel find the class named in the data.
        this.imgs = in.readParcelable(EmotionImgs.class.getClassLoader());
        // Each element is rebuilt with its element type's own CREATOR, which must read in the
        // order that type writes.
        this.smileys = in.createTypedArrayList(Smiley.CREATOR);
        this.languages = in.createTypedArrayList(EmotionLanguage.CREATOR);
        this.author = in.readString();
        this.payType = in.readString();
        this.price = in.readString();
    }

    /**
     * Android uses this to rebuild packages and package arrays from a Parcel, for example when one
     * is passed in an Intent or Bundle.
     */
    public static final Creator<EmotionPackage> CREATOR = new Creator<EmotionPackage>() {
        @Override
        public EmotionPackage createFromParcel(Parcel source) {
            return new EmotionPackage(source);
        }

        @Override
        public EmotionPackage[] newArray(int size) {
            return new EmotionPackage[size];
        }
    };

    public void setLanguages(List<EmotionLanguage> languages) {
        this.languages = languages;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public EmotionImgs getImgs() {
        return imgs;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public List<EmotionLanguage> getLanguages() {
        return this.languages;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayType() {
        return this.payType;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return this.price;
    }

    public void setThumbExt(String thumbExt) {
        this.thumbExt = thumbExt;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this package.
     */
    public List<Smiley> getSmileys() {
        return this.smileys;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getAuthor() {
        return this.author;
    }

    /**
     * Stores the given list reference as is; a null list stays null and is parcelled as null.
     */
    public void setSmileys(List<Smiley> smileys) {
        this.smileys = smileys;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
