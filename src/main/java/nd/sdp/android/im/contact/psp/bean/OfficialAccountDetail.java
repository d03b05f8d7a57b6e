/*
 * Holds one official account as both a row in official_account_detail, indexed on _psp_id, and a
 * Jackson-mapped server record whose JSON keys differ from the field names. Identity is psp_id
 * alone, used as the primary key and by equals and hashCode. The menu is loaded lazily: getMenu
 * parses the JSON cached in menu_obj or, when that is empty, fetches it through the DAO and writes
 * it back to the stored row. isFollowed and nameFullSequencer are kept out of the database and are
 * set by callers such as MyOfficialAccounts.
 */
package nd.sdp.android.im.contact.psp.bean;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.Serializable;
import java.util.List;

import nd.sdp.android.im.contact.psp.dao.OfficialAccountDaoFactory;
import nd.sdp.android.im.contact.psp.dao.OfficialAccountDao;

/**
 * 公众号
 */
@Table(name = "official_account_detail", execAfterTableCreated = "CREATE INDEX official_account_idx on official_account_detail (_psp_id ASC);")
public class OfficialAccountDetail implements Serializable {

    public static final String COLUMN_PSP_ID = "_psp_id";

    public static final String COLUMN_PSP_URI = "_uri";

    public static final String COLUMN_PSP_NAME = "_psp_name";

    public static final String COLUMN_PSP_TYPE = "_type";

    public static final String COLUMN_PSP_SPELL = "_spell";

    public static final String COLUMN_PSP_WEIGHT = "_weight";

    public static final String COLUMN_PSP_SPELL_IDX = "_spell_idx";

    public static final String COLUMN_PSP_CONVID = "_conv_id";

    public static final String COLUMN_PSP_NOTICE = "_notice";

    /**
     * Account type values; TYPE_ENT is matched case-insensitively wherever it is checked in this
     * document.
     */
    public static final String TYPE_ENT = "ENT";

    public static final String TYPE_SUB = "SUB";

    public static final String STATUS_VERIFIED = "VERIFIED";

    public static final String STATUS_CANCELLED = "CANCELLED";

    public static final String STATUS_FORBIDDEN = "FORBIDDEN";

    public static final String COLUMN_IS_VISIBLE = "_is_visible";

    /**
     * is_auth defaults to 0, the UNAUTHED value.
     */
    public static final int AUTHED = 1;
    public static final int UNAUTHED = 0;

    /**
     * Primary key supplied by the server under the oa_id key and never generated by the database;
     * it is 0 until a value is set.
     */
    @Id(column = COLUMN_PSP_ID)
    @NoAutoIncrement
    @NotNull
    @JsonProperty("oa_id")
    private long psp_id = 0;

    @Column(column = COLUMN_PSP_NAME)
    @JsonProperty("oa_name")
    private String psp_name = "";

    @Column(column = "_is_auth")
    @JsonProperty("is_auth")
    private int is_auth = 0;

    @Column(column = "_auth_tips")
    @JsonProperty("auth_tips")
    private String auth_tips;

    @Column(column = "_description")
    @JsonProperty("description")
    private String description = "";

    @Column(column = COLUMN_PSP_NOTICE)
    @JsonProperty("notice")
    private String notice = "";

    @Column(column = "_reg_type")
    @JsonProperty("reg_type")
    private String reg_type = "";

    @Column(column = "_app_id")
    @JsonProperty("app_id")
    private String app_id = "";

    @Column(column = COLUMN_PSP_CONVID)
    @JsonProperty("conv_id")
    private String conv_id = "";

    @Column(column = "_status")
    @JsonProperty("status")
    private String status = "";

    /**
     * Numeric account uri; MyOfficialAccounts turns it into the conversation id strings it syncs.
     */
    @Column(column = COLUMN_PSP_URI)
    @JsonProperty("uri")
    private long uri;

    @Column(column = COLUMN_PSP_TYPE)
    @JsonProperty("type")
    private String type;

    @Column(column = COLUMN_PSP_WEIGHT)
    @JsonProperty("weight")
    private int mWeight;

    @Column(column = COLUMN_IS_VISIBLE)
    @JsonProperty("is_visible")
    private int is_visible;

    @Column(column = COLUMN_PSP_SPELL)
    @JsonProperty("spell")
    private String spell;

    @Column(column = COLUMN_PSP_SPELL_IDX)
    @JsonProperty("spell_index")
    private String spell_idx;

    /**
     * JSON text of the account menu, stored in the menu_obj column but ignored by Jackson; it is
     * filled only by getAndSaveMenu or setMenu_obj.
     */
    @Column(column = "menu_obj")
    @JsonIgnore
    private String menu_obj;

    /**
     * Not persisted and not set anywhere in this class except its setter.
     */
    @Transient
    private String nameFullSequencer;

    @JsonIgnore
    @Transient
    private IS_FOLLOWED isFollowed = IS_FOLLOWED.UN_INIT;

    public enum IS_FOLLOWED {
        FOLLOWED, UN_FOLLOWED, UN_INIT
    }


    public String getMenu_obj() {
        return menu_obj;
    }

    public void setMenu_obj(String menu_obj) {
        this.menu_obj = menu_obj;
    }

    /**
     * 获取菜单
     */
    public List<FragmentUi> getMenu() throws ResourceException {
        // A null or empty menu_obj triggers a server fetch, which also fills menu_obj so later
        // calls parse the cached text instead. A ResourceException from that fetch propagates,
        // while a failure parsing the cached text is printed and yields null.
        if (TextUtils.isEmpty(menu_obj)) {
            OfficialAccountMenu mData = getAndSaveMenu(getPsp_id());
            return mData.getItems();
        }

        try {
            ObjectMapper mapper = new ObjectMapper();

            OfficialAccountMenu mData = mapper.readValue(menu_obj, OfficialAccountMenu.class);
            return mData.getItems();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * menu_obj on this instance is set before the stored row is looked up, so the cached text is
     * used next time even if the save fails. The menu is then written onto the row loaded by
     * psp_id, not onto this object, so this object's other fields are not saved here.
     * Serialization or save exceptions are printed and the fetched menu is still returned.
     */
    private OfficialAccountMenu getAndSaveMenu(long psp_id) throws ResourceException {

        OfficialAccountDao dao = OfficialAccountDaoFactory.getDao(AppContext.getContext(), AppContext.getUid());
        OfficialAccountMenu menu = dao.fetchMenu(psp_id);
        try {
            ObjectMapper mapper = new ObjectMapper();
            menu_obj = mapper.writeValueAsString(menu);

            OfficialAccountDetail mDetail = dao.getByPspId(getPsp_id());

            mDetail.setMenu_obj(menu_obj);
            dao.saveOfficialAccount(mDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return menu;
    }

    /**
     * ENT accounts get null, and for other types a ResourceException from the DAO is printed and
     * also yields null, so the result alone cannot tell these cases apart.
     */
    public IntroPresenterImpl getFollowInfo(){
        if(TYPE_ENT.equalsIgnoreCase(type)){
            // 企业公众号不需要这个字段
            return null;
        }

        IntroPresenterImpl mDetail = null;
        OfficialAccountDao dao = OfficialAccountDaoFactory.getDao(AppContext.getContext(), AppContext.getUid());
        try {
            mDetail = dao.getFollowInfo(getPsp_id());
        } catch (ResourceException e) {
            e.printStackTrace();
        }
        return mDetail;
    }

    public void setIsFollowed(IS_FOLLOWED isFollowed) {
        this.isFollowed = isFollowed;
    }

    public IS_FOLLOWED getIsFollowed() {
        return isFollowed;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public String getAuth_tips() {
        return auth_tips;
    }

    public void setAuth_tips(String auth_tips) {
        this.auth_tips = auth_tips;
    }

    public String getConv_id() {
        return conv_id;
    }

    public void setConv_id(String conv_id) {
        this.conv_id = conv_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getReg_type() {
        return reg_type;
    }

    public void setReg_type(String reg_type) {
        this.reg_type = reg_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getUri() {
        return uri;
    }

    public void setUri(long uri) {
        this.uri = uri;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getSpell_idx() {
        return spell_idx;
    }

    public void setSpell_idx(String spell_idx) {
        this.spell_idx = spell_idx;
    }


    public long getPsp_id() {
        return psp_id;
    }

    public void setPsp_id(long psp_id) {
        this.psp_id = psp_id;
    }

    public String getPsp_name() {
        return psp_name;
    }

    public void setPsp_name(String psp_name) {
        this.psp_name = psp_name;
    }


    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (OfficialAccountDetail.class != obj.getClass()) {
            return false;
        }
        OfficialAccountDetail temp = (OfficialAccountDetail) obj;
        return psp_id == temp.psp_id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits in the same way as Long.hashCode, so it agrees with
        // equals: psp_id 5 gives 5, and psp_id 4294967297 (1 << 32, plus 1) gives 1 ^ 1 = 0.
        return (int) (psp_id ^ (psp_id >>> 32));
    }


    /**
     * Filled from the weight JSON key or the _weight column; this class has no setter for it.
     */
    public  int getWeight() {
        return mWeight;
    }

    /**
     *
     * @return 1: 开启 0: 停用
     */
    public int getIs_visible() {
        // getRecommendPspList treats only the exact value 1 as visible.
        return is_visible;
    }

    /**
     *
     * @param is_visible 1: 开启 0: 停用
     */
    public void setIs_visible(int is_visible) {
        this.is_visible = is_visible;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNameFullSequencer() {
        return nameFullSequencer;
    }

    public void setNameFullSequencer(String nameFullSequencer) {
        this.nameFullSequencer = nameFullSequencer;
    }
}
