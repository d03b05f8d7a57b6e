/*
 * Builds the body of a live-broadcast application form, fills it in and turns what the user picked
 * into a submit request. onCreateView inflates the layout, onViewCreated binds the views, and
 * configComponent reads the fragment arguments, sets editability and audit visibility, and fills
 * the fields from a passed ApplyForm or from presenter requests. Taps go through onClick to an
 * in-fragment picker or to an activity started for a result; onActivityResult decodes each result
 * by request code into the shared selection fields and refreshes the matching label.
 * getApplySubmitRequest reads that same state, plus the edit texts, to build the request. User and
 * org ids are shown raw at first, then replaced by names when the RxJava lookups finish.
 */
package com.nd.smartcan.live.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.android.common.ui.timepicker.builder.TimePickerBuilder;
import com.nd.sdp.android.common.ui.timepicker.data.DateResult;
import com.nd.sdp.android.common.ui.timepicker.DateSelectedListener;
import com.nd.sdp.android.common.ui.timepicker.view.TimePickerDialogFragment;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.ApplyForm;
import com.nd.smartcan.live.bean.ApplyRemindTimeData;
import com.nd.smartcan.live.bean.Product;
import com.nd.smartcan.live.bean.RegionalOptions;
import com.nd.smartcan.live.bean.RemindTimeGen;
import com.nd.smartcan.live.bean.SlotTimeBean;
import com.nd.smartcan.live.bean.request.ApplySubmitRequest;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.dao.ProductDao;
import com.nd.smartcan.live.ui.activity.PushTypeSelActivity;
import com.nd.smartcan.live.ui.activity.RegionalOptionsActivity;
import com.nd.smartcan.live.ui.activity.RemindTimeSelActivity;
import com.nd.smartcan.live.ui.activity.SlotTimeSelActivity;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.ui.presenter.ApplyFormBodyPresenter;
import com.nd.smartcan.live.ui.presenter.IApplyFormBodyContract;
import com.nd.smartcan.live.ui.widget.ApplyIntervalDialog;
import com.nd.smartcan.live.ui.widget.uploadbar.ImageEntity;
import com.nd.smartcan.live.ui.widget.uploadbar.ImageUploadBar;
import com.nd.smartcan.live.utils.RemindUtils;
import com.nd.smartcan.live.utils.TimeUtils;
import com.nd.smartcan.live.utils.uc.NameCache;
import com.nd.social3.org.OrgUserManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Subclasses supply the three flags that shape the form (editable, image adding, audit shown) and
 * the two pickers for remind users and watch permission.
 */
public abstract class BaseApplyFromBodyFragment extends BaseFragment implements IApplyFormBodyContract.View, View.OnClickListener {

    /**
     * Argument keys read by configComponent: one holds the ApplyForm to display, the other the org
     * config.
     */
    protected static final String BUNDLE_FROM_KEY = "BUNDLE_FROM_KEY";
    protected static final String BUNDLE_ORG_CONFIG_KEY = "BUNDLE_ORG_CONFIG_KEY";
    public static final String KYE_FORM = "KYE_FORM";
    public static final String KYE_AID = "KYE_AID";
    public static final String KYE_ORG_CONFIG = "KYE_ORG_CONFIG";
    /**
     * Returned by the callback in selectProposer; onActivityResult matches it and reads the "uid"
     * extra as the new host.
     */
    protected final int REQUEST_CHOOSE_USER_CODE = 8000;
    /**
     * Consumed in onActivityResult, which reads a "uids" string list into remindUsers; this class
     * never starts a request with this code itself.
     */
    protected final int CODE_CHOOSE_PERSON = 1800;
    protected final int CODE_SELECT_REMIND_TIME = 1801;
    protected final int CODE_SELECT_PUSH_TYPE = 1802;
    protected final int CODE_SELECT_LIVE_SESSION = 1803;
    protected final int CODE_CHOOSE_ORG = 1804;
    protected final int CODE_SELECT_REGIONAL_OPTIONS = 1805;

    /**
     * Selected product; its pid preselects the push-type picker and becomes anchor_type in the
     * request, or 0 while this is null.
     */
    protected Product anchorTypeObj;
    protected ApplyRemindTimeData remindTimeObj;
    protected RegionalOptions regionalOptionsObj;
    /**
     * Duration in minutes as set by selectDuring, for example 1.5 hours is stored as 90.
     */
    protected int duration;
    /**
     * Stays null until a time is picked or a stored begin time parses; selectRemindTime refuses to
     * open while it is null.
     */
    protected Calendar beginCalendar;
    /**
     * Owner id sent in the request; the host label may show a name instead of this id.
     */
    protected String hostUid;
    protected List<Product> products = new ArrayList<>();
    /**
     * Null means no session chosen, which is sent as -1 both to the session picker and in the
     * request.
     */
    protected SlotTimeBean slotTimeBean = null;
    protected ArrayList<String> remindUsers = new ArrayList<>();
    /**
     * Org ids kept as strings; getApplySubmitRequest converts each to Long for node_id.
     */
    protected ArrayList<String> orgList = new ArrayList<>();
    /**
     * Read from the arguments; a live_limit of -1 hides the session row and its tip.
     */
    OrgConfigResp orgConfigResp = null;//机构信息（直播限制）
    private IApplyFormBodyContract.Presenter presenter;
    private ProductDao productDao = new ProductDao();
    private RemindTimeGen remindTimeGen = new RemindTimeGen();
    public static final String TAG_FRAGMENT = "TAG_FRAGMENT";
    /**
     * Results with this code are forwarded untouched to imageUploadBar.
     */
    public static final int REQUEST_CHOOSE_IMAGE_CODE = 8001;

    protected TextView tvProposer;
    protected EditText etTitle;
    protected TextView tvHost,tvRemindList,tvWatchPermission;
    protected ImageView ivHostArrow,ivRemindListArrow,ivWatchPermissionArrow;
    protected TextView tvBeginDate;
    protected ImageView ivBeginDateArrow;
    protected TextView tvBeginTime;
    protected ImageView ivBeginTimeArrow;
    protected TextView tvDuring;
    protected ImageView ivDuringArrow;
    protected TextView tvPushType;
    protected ImageView ivPushTypeArrow;
    protected TextView tvRemindTime;
    protected ImageView ivRemindTimeArrow;
    protected ImageUploadBar imageUploadBar;
    protected EditText etReason;
    protected LinearLayout layoutAudit;
    protected TextView tvAuditTitle;
    protected TextView tvAudit;
    protected TextView tvSlotTime;
    protected LinearLayout llSlotTime;
    protected ImageView ivSlottimeArrow;
    protected EditText etWatchLimit;
    protected TextView tvSlotTimeTip;
    protected LinearLayout llRegionalOptions;
    protected TextView tvRegionalOptions;
    protected ImageView ivRegionalOptionsArrow;

    /**
     * When false, enableEdit attaches no listeners to most fields and makes the three edit texts
     * unfocusable.
     */
    public abstract boolean isApplyEditable();

    /**
     * Passed to imageUploadBar once the view is bound.
     */
    public abstract boolean isImageAddable();

    /**
     * Consulted only once, by enableAudit; setAuditText can show the audit area later regardless.
     */
    public abstract boolean isAuditOpen();

    /**
     * Reached from onClick whether or not the form is editable, because enableEdit always attaches
     * this listener.
     */
    protected abstract void selectWatchPermission();

    /**
     * Reached from onClick in every mode; its result is expected under CODE_CHOOSE_PERSON, which
     * onActivityResult handles.
     */
    protected abstract void selectRemindList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null root means the layout root's own layout_ parameters are not
        // resolved against the container.
        return inflater.inflate(R.layout.live_malpply_fragment_apply_form_body, null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every view must be bound before configComponent runs, because it and setPageData write
        // to them straight away.
        super.onViewCreated(view, savedInstanceState);
        tvProposer = (TextView) view.findViewById(R.id.tv_proposer);
        etTitle = (EditText) view.findViewById(R.id.et_title);
        tvHost = (TextView) view.findViewById(R.id.tv_host);
        ivHostArrow = (ImageView) view.findViewById(R.id.iv_host_arrow);
        tvBeginDate = (TextView) view.findViewById(R.id.tv_begin_date);
        ivBeginDateArrow = (ImageView) view.findViewById(R.id.iv_begin_date_arrow);
        tvBeginTime = (TextView) view.findViewById(R.id.tv_begin_time);
        ivBeginTimeArrow = (ImageView) view.findViewById(R.id.iv_begin_time_arrow);
        tvDuring = (TextView) view.findViewById(R.id.tv_during);
        ivDuringArrow = (ImageView) view.findViewById(R.id.iv_during_arrow);
        tvPushType = (TextView) view.findViewById(R.id.tv_push_type);
        ivPushTypeArrow = (ImageView) view.findViewById(R.id.iv_push_type_arrow);
        tvRemindList = (TextView) view.findViewById(R.id.tv_remind_list);
        ivRemindListArrow = (ImageView) view.findViewById(R.id.iv_remind_list_arrow);
        tvRemindTime = (TextView) view.findViewById(R.id.tv_remind_time);
        ivRemindTimeArrow = (ImageView) view.findViewById(R.id.iv_remind_time_arrow);
        imageUploadBar = (ImageUploadBar) view.findViewById(R.id.imageUploadBar);
        imageUploadBar.setAddImageEnable(isImageAddable());
        etReason = (EditText) view.findViewById(R.id.et_reason);
        layoutAudit = (LinearLayout) view.findViewById(R.id.layout_audit);
        tvAuditTitle = (TextView) view.findViewById(R.id.tv_audit_title);
        tvAudit = (TextView) view.findViewById(R.id.tv_audit);
        tvSlotTime = (TextView) view.findViewById(R.id.tv_slottime);
        llSlotTime = (LinearLayout) view.findViewById(R.id.ll_slottime);
        ivSlottimeArrow = (ImageView) view.findViewById(R.id.iv_slottime_arrow);
        etWatchLimit = (EditText) view.findViewById(R.id.et_watchlimit);
        // Restores the hint whenever the watch-limit field is emptied.
        etWatchLimit.addTextChangedListener(mTextWatcher);
        tvSlotTimeTip = (TextView) view.findViewById(R.id.tv_slottime_tip);
        tvWatchPermission = (TextView) view.findViewById(R.id.tv_watch_permission);
        ivWatchPermissionArrow = (ImageView) view.findViewById(R.id.iv_watch_permission_arrow);
        llRegionalOptions = (LinearLayout) view.findViewById(R.id.ll_regional_options);
        tvRegionalOptions = (TextView) view.findViewById(R.id.tv_regional_options);
        ivRegionalOptionsArrow = (ImageView) view.findViewById(R.id.iv_regional_options_arrow);

        configComponent();
    }

    /**
     * Keeps the latest text from onTextChanged so that afterTextChanged can test whether the field
     * is now empty.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // For a given edit onTextChanged fires before afterTextChanged, so temp holds the text
            // that results from this change.
            if(temp.length() == 0) {
                etWatchLimit.setHint(R.string.ndl_apply_form_maximum_number_hint);
            }
        }
    };

    /**
     * The order matters: the presenter is created before setPageData may call it, orgConfigResp is
     * read before the new-form branch uses it, and enableEdit runs before setPageData so that
     * setUidList and setOrgList can hide the arrows that enableEdit has just made visible.
     */
    private void configComponent() {
        presenter = new ApplyFormBodyPresenter(this);
        ApplyForm from = null;
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        if (getArguments().containsKey(BUNDLE_FROM_KEY)) {
            from = (ApplyForm) getArguments().getSerializable(BUNDLE_FROM_KEY);
        }
        if (getArguments().containsKey(BUNDLE_ORG_CONFIG_KEY)) {
            orgConfigResp = (OrgConfigResp) getArguments().getSerializable(BUNDLE_ORG_CONFIG_KEY);
        }
        enableEdit();
        enableAudit();
        setPageData(from);

        // The same -1 is passed to the session picker when no org config exists.
        if (orgConfigResp != null && orgConfigResp.getLive_limit() == -1) {
            llSlotTime.setVisibility(View.GONE);
            tvSlotTimeTip.setVisibility(View.GONE);
        }
        // getApplySubmitRequest tests the same value before it sends scope_type, so the row and
        // the field appear together.
        if (GetOrgConfigDao.OrgConfig.PRODUCT_TYPE == 3) {
            llRegionalOptions.setVisibility(View.VISIBLE);
        } else {
            llRegionalOptions.setVisibility(View.GONE);
        }
    }

    /**
     * 启用输入审核 功能：不需要编辑，仅需查看
     */
    private void enableAudit() {

        // When closed, only the outer layout is hidden; the inner views keep their own visibility
        // until setAuditText shows everything.
        if (isAuditOpen()) {
            layoutAudit.setVisibility(View.VISIBLE);
            tvAudit.setVisibility(View.VISIBLE);
            tvAuditTitle.setVisibility(View.VISIBLE);
        } else {
            layoutAudit.setVisibility(View.GONE);
        }
    }

    /**
     * The remind list and watch permission stay clickable in every mode; the other pickers get
     * click listeners only when the form is editable.
     */
    public void enableEdit() {
        ivRemindListArrow.setVisibility(View.VISIBLE);
        tvRemindList.setOnClickListener(this);
        ivWatchPermissionArrow.setVisibility(View.VISIBLE);
        tvWatchPermission.setOnClickListener(this);
        /**
         * 打开申请编辑功能
         */
        if (!isApplyEditable()) {
            // INVISIBLE rather than GONE, so the rows keep their layout while showing no arrow.
            ivHostArrow.setVisibility(View.INVISIBLE);
            ivBeginDateArrow.setVisibility(View.INVISIBLE);
            ivBeginTimeArrow.setVisibility(View.INVISIBLE);
            ivDuringArrow.setVisibility(View.INVISIBLE);
            ivPushTypeArrow.setVisibility(View.INVISIBLE);
            ivSlottimeArrow.setVisibility(View.INVISIBLE);
            ivRemindTimeArrow.setVisibility(View.INVISIBLE);
            ivWatchPermissionArrow.setVisibility(View.INVISIBLE);
            ivRegionalOptionsArrow.setVisibility(View.INVISIBLE);

            // Turning off both focus flags stops the keyboard from opening, so the text can be
            // read but not typed.
            etTitle.setFocusable(false);
            etTitle.setFocusableInTouchMode(false);
            etReason.setFocusable(false);
            etReason.setFocusableInTouchMode(false);
            etWatchLimit.setFocusable(false);
            etWatchLimit.setFocusableInTouchMode(false);
        } else {
            tvHost.setOnClickListener(this);
            tvBeginDate.setOnClickListener(this);
            tvBeginTime.setOnClickListener(this);
            tvDuring.setOnClickListener(this);
            tvPushType.setOnClickListener(this);
            tvRemindTime.setOnClickListener(this);
            tvSlotTime.setOnClickListener(this);
            tvRegionalOptions.setOnClickListener(this);

        }
    }

    /**
     * 选择申请人
     */
    public void selectProposer() {
        SmartLiveManager.instance.queryUser(getResources().getString(R.string.ndl_apply_add_user), 1, 1,
                new ICallBackListener() {
                    @Override
                    public int getRequestCode() {
                        return REQUEST_CHOOSE_USER_CODE;
                    }

                    @Override
                    public Activity getActivityContext() {
                        return getActivity();
                    }
                });
    }

    protected void selectPushType() {
        // Does nothing until a product is known, whether from the product load in setPageData or
        // from setProduct.
        if (anchorTypeObj != null) {
            PushTypeSelActivity.startThisActivityForResult(act, CODE_SELECT_PUSH_TYPE, anchorTypeObj.pid);
        }
    }

    protected void selectRegionalOptions() {
        // Passes the current scope_type so that the picker can preselect it.
        RegionalOptionsActivity.startThisActivityForResult(act, CODE_SELECT_REGIONAL_OPTIONS, regionalOptionsObj.scope_type);
    }

    protected void selectRemindTime() {
        // With no remind setting yet, the picker receives an empty type and a value of 0.
        String type = "";
        int value = 0;
        if (remindTimeObj != null) {
            type = remindTimeObj.getType();
            value = remindTimeObj.getValue();
        }
        if (beginCalendar == null) {
            RemindUtils.instance.showMessage(act, R.string.ndl_apply_form_remind_time_toast);
        } else {
            // The begin time is passed in milliseconds so the picker can relate remind times to
            // the start of the broadcast.
            RemindTimeSelActivity.startThisActivityForResult(act, CODE_SELECT_REMIND_TIME, type, value, beginCalendar.getTimeInMillis());
        }
    }

    protected void selectSlotTime() {
        // Both the current session id and the org live limit fall back to -1 when they are
        // missing.
        SlotTimeSelActivity.startThisActivityForResult(act, CODE_SELECT_LIVE_SESSION, slotTimeBean == null ? -1 : slotTimeBean.sid, orgConfigResp != null ? orgConfigResp.getLive_limit() : -1);
    }

    private void selectTime() {

        // The picker covers the range from now to the same moment ten years ahead, opens on now
        // and does not wrap around.
        Calendar maxDate = Calendar.getInstance();
        maxDate.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) + 10);
        TimePickerDialogFragment dialogFragment = TimePickerBuilder.create()
                .setLoop(false)
                .setMinDate(Calendar.getInstance())
                .setMaxDate(maxDate)
                .setSelectedDate(Calendar.getInstance())
                .build();
        dialogFragment.show(getChildFragmentManager(), "TimePickerDialogFragment");
        dialogFragment.setListener(new DateSelectedListener() {
            @Override
            public void onResult(DateResult... results) {
                // An empty result leaves the begin time and both labels unchanged.
                if (results.length == 0) {
                    return;
                }
                Calendar calendar = results[0].getCalendar();

                Date date = calendar.getTime();

                // The picker's Calendar is kept as it is, so a later edit replaces beginCalendar
                // and does not change it in place.
                beginCalendar = calendar;
                // Calendar months count from zero, hence the +1; day and month are not zero-padded
                // here, while setPageData pads them.
                tvBeginDate.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
                // Only the minutes are padded, so 9 hours and 5 minutes reads "9:05".
                tvBeginTime.setText(date.getHours() + ":"
                        + (date.getMinutes() > 9 ? date.getMinutes() : "0" + date.getMinutes()));
            }
        });

    }

    private void selectDuring() {

        // The chosen value comes back as a string of hours.
        IntervalScrollDialogFragment dialogFragment = IntervalScrollDialogFragment.newInstance(0, 24, 0.5f);
        dialogFragment.show(getChildFragmentManager(), "IntervalScrollDialogFragment");
        dialogFragment.setListener(new ApplyIntervalDialog.IClickListener() {
            @Override
            public void onResult(String result) {

                if (TextUtils.isEmpty(result))
                    return;

                try {
                    // Minutes are truncated: "1.5" becomes 90, and the label keeps the string as
                    // returned.
                    float f = Float.parseFloat(result);
                    duration = (int) (f * 60);
                    setDuration(result);
                } catch (NumberFormatException e) {
                    // Both calls throw their results away, so a string that does not parse leaves
                    // duration and the label unchanged.
                    BaseApplyFromBodyFragment.this.getClass().getSimpleName();
                    e.getMessage();
                }
            }
        });
    }

    /***********************************从申请界面或ApplyForm获取数据*****************************************/
    private void setPageData(ApplyForm from) {
        // A stored form fills every field from its values; no form means a new application, so
        // defaults are set and the presenter is asked for data.
        if (from != null) {

            // Shows the ids at once and replaces them with names as the lookups finish.
            setPHNameTextView(from.getProposer_id(), from.getOwner_id());

            // The label and the stored duration come from separate getters, so the request sends
            // the form's value until the user picks again.
            setDuration(String.valueOf(from.getDuration4Hour()));
            duration = from.getDuration();
            try {
                // The pattern ends in a general time zone; if parsing fails, beginCalendar keeps
                // its earlier value, null on a first fill.
                Date date = TimeUtils.stringToDate(from.getBegin_time(), "yyyy-MM-dd'T'HH:mm:ss.SSSz");
                beginCalendar = Calendar.getInstance();
                beginCalendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            etTitle.setText(from.getName());
            etReason.setText(from.getSummary());

            //设置开始时间刻度、日期
            try {
                String stringDate = from.getBegin_time();
                if (!TextUtils.isEmpty(stringDate)) {
                    // The same string is parsed again only for the labels, which are formatted in
                    // the device's default zone with zero padding.
                    Date date = TimeUtils.stringToDate(stringDate, "yyyy-MM-dd'T'HH:mm:ss.SSSz");
                    SimpleDateFormat sf1 = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sf2 = new SimpleDateFormat("HH:mm");
                    tvBeginDate.setText(sf1.format(date));
                    tvBeginTime.setText(sf2.format(date));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            List<String> uuidImageUrlList = from.getImage();
            List<ImageEntity> dataList = new ArrayList<>();
            // Each image uuid is passed as both arguments of ImageEntity, and the loop expects
            // getImage to return a list.
            for (String uuid : uuidImageUrlList) {
                dataList.add(new ImageEntity(uuid, uuid));
            }
            imageUploadBar.setData(dataList);
            //显示输入审核信息
            if (from.getReview() != null && !TextUtils.isEmpty(from.getReview().getAudit_id())) {
                tvAudit.setText(from.getReview().getSummary());
            }
            // Products load on the IO scheduler and arrive on the main thread; the first product
            // whose pid equals the form's anchor type is selected and shown.
            productDao.get().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<Product>>() {
                        @Override
                        public void call(List<Product> anchor_type_list) {
                            // If nothing matches, push type stays unset and selectPushType will do
                            // nothing.
                            products = anchor_type_list;
                            for (Product product : anchor_type_list) {
                                if (from.getAnchor_type() == product.pid) {
                                    anchorTypeObj = product;
                                    setPushType(anchorTypeObj);
                                    break;
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        // Load errors are dropped, which leaves products and the push type as they
                        // were.
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });

            setUidList(from.getRemind_users());

            // This local list hides the field of the same name; setOrgList copies it into the
            // field when it is not empty.
            ArrayList<String> orgList = new ArrayList<>();
            if (from.getNode_id() != null && from.getNode_id().size() > 0) {
                for (int i = 0; i < from.getNode_id().size(); i++) {
                    orgList.add(String.valueOf(from.getNode_id().get(i)));
                }
            }
            setOrgList(orgList);

            // constructData must run before the lookup that follows, which resolves the stored
            // remind type and time into a display object.
            remindTimeGen.constructData(act.getApplicationContext());
            //设置提醒时间
            remindTimeObj = remindTimeGen.getNesApplyRemindTimeData(act.getApplicationContext(), from.getRemind_type(), from.getRemind_time());
            // A custom remind time shows its subtitle; every other type shows its title.
            tvRemindTime.setText(remindTimeObj.getType().equals(ApplyRemindTimeData.RemindTimeType.CUSTOM.getValue())
                    ? remindTimeObj.getSubTitle() : remindTimeObj.getTitle());

            // Both -1 and 0 are shown as the "unlimited" text rather than as a number.
            if(from.getWatch_limit() == -1||from.getWatch_limit()==0){
                etWatchLimit.setText(R.string.live_watch_unlimit);
            }else{
                etWatchLimit.setText(String.valueOf(from.getWatch_limit()));
            }

            //设置直播时段
            int slot_time = from.getSlot_time();
            // Slot 0, 1 and 2 map to the all, am and pm sessions; any other value leaves
            // slotTimeBean null, so the request sends -1.
            switch (slot_time) {
                case 0:
                    tvSlotTime.setText(R.string.ndl_apply_form_session_all);
                    slotTimeBean = new SlotTimeBean(0, R.string.ndl_apply_form_session_all);
                    break;
                case 1:
                    tvSlotTime.setText(R.string.ndl_apply_form_session_am);
                    slotTimeBean = new SlotTimeBean(1, R.string.ndl_apply_form_session_am);
                    break;
                case 2:
                    tvSlotTime.setText(R.string.ndl_apply_form_session_pm);
                    slotTimeBean = new SlotTimeBean(2, R.string.ndl_apply_form_session_pm);
                    break;
            }

            // Any scope other than 0 or 1 leaves regionalOptionsObj unchanged, and
            // setRegionalOptions ignores a null.
            if (from.getScope_type() == 1) {
                regionalOptionsObj = new RegionalOptions(1, getString(R.string.ndl_apply_form_regional_options_common));
            } else if (from.getScope_type() == 0) {
                regionalOptionsObj = new RegionalOptions(0, getString(R.string.ndl_apply_form_regional_options_school));
            }

            setRegionalOptions(regionalOptionsObj);
        } else {
            if (orgConfigResp != null) {
                // A new form starts with the org's watch limit as editable text.
                etWatchLimit.setText(String.valueOf(orgConfigResp.getLive_watch_limit()));
            }
            presenter.requestPageBaseData();
            presenter.requestProduct();
            // A new form defaults to scope 0.
            regionalOptionsObj = new RegionalOptions(0, getString(R.string.ndl_apply_form_regional_options_school));
            setRegionalOptions(regionalOptionsObj);
        }
    }

    /**
     * 设置推流类型
     *
     * @param product
     */
    private void setPushType(Product product) {
        // The label is shown as "name(width*height)", for example a product sized 1280 by 720
        // shows "(1280*720)" after its name.
        if (product != null) {
            StringBuffer strBuffer = new StringBuffer()
                    .append(product.name)
                    .append("(")
                    .append(product.width)
                    .append("*")
                    .append(product.height)
                    .append(")");

            tvPushType.setText(strBuffer.toString());
        }
    }

    private void setRegionalOptions(RegionalOptions regionalOptions) {
        if (regionalOptions != null) {
            StringBuffer strBuffer = new StringBuffer().append(regionalOptions.name);
            tvRegionalOptions.setText(strBuffer.toString());
        }
    }

    /**
     * Choosing the whole-day session, sid 0, also shows a toast.
     */
    private void setSlotTime(SlotTimeBean slotTimeBean) {
        if (slotTimeBean != null) {
            tvSlotTime.setText(slotTimeBean.name);
            if (slotTimeBean.sid == 0) {
                RemindUtils.instance.showMessage(act, R.string.ndl_apply_form_session_all_toast);
            }
        }
    }

    private void setPHNameTextView(String proposerId, String hostId) {

        // The ids are shown first; hostUid keeps the id even after the label switches to a name.
        tvProposer.setText(proposerId);
        tvHost.setText(hostId);
        hostUid = hostId;
        NameCache.instance.getUserNameObservable(proposerId)
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        tvProposer.setText(s);
                        return NameCache.instance.getUserNameObservable(hostId);
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        tvHost.setText(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private void setUidList(final ArrayList<String> uidList) {
        // An empty or null list blanks the label and hides the arrow, and remindUsers keeps its
        // earlier value.
        if (uidList == null || uidList.size() == 0) {
            tvRemindList.setText(" ");
            ivRemindListArrow.setVisibility(View.INVISIBLE);
            return;
        }
        remindUsers = uidList;
        // Raw ids are shown at once; nicknames replace them when the background lookup finishes.
        tvRemindList.setText(zipUidString(uidList, false).toString());
        // subscribeOn moves the synchronous nickname lookups in zipUidString onto the IO
        // scheduler, and the text is set back on the main thread.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(zipUidString(uidList, true).toString());
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        tvRemindList.setText(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private void setOrgList(final ArrayList<String> orgList) {
        // No orgs means every org may watch; in this case the orgList field is not changed here.
        if (orgList == null || orgList.size() == 0) {
            tvWatchPermission.setText(R.string.ndl_apply_form_watch_permission_all_org);
            ivWatchPermissionArrow.setVisibility(View.INVISIBLE);
            return;
        }
        ivWatchPermissionArrow.setVisibility(View.VISIBLE);
        this.orgList = orgList;
        // Ids are shown first and replaced by org names once the IO lookup finishes.
        tvWatchPermission.setText(zipOrgIdString(orgList, false).toString());
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(zipOrgIdString(orgList, true).toString());
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        tvWatchPermission.setText(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private void setDuration(String result) {

        // The hours string is put into a formatted resource, so "1.5" appears exactly as given.
        tvDuring.setText(String.format(getResources().
                getString(R.string.ndl_apply_add_duration_hour_exp), result));
    }

    private StringBuffer zipUidString(ArrayList<String> lis, boolean needName) {
        StringBuffer stringBuffer = new StringBuffer();
        // Two or more users are joined with "、" and followed by a count suffix; three ids give
        // "a、b、c、" plus the suffix formatted with 3.
        if (lis.size() > 1) {
            for (String uid : lis) {
                try {
                    if (needName) {
                        uid = NameCache.instance.getUserNickNameSync(uid);
                    }
                    stringBuffer.append(uid).append("、");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            stringBuffer.append(String.format(getResources().getString(R.string.ndl_apply_form_remind_person_trix), lis.size()));
        } else {
            try {
                // With exactly one user, only that user is shown; an empty list makes get(0)
                // throw, which is caught and gives an empty buffer.
                String uid = lis.get(0);
                if (needName) {
                    uid = NameCache.instance.getUserNickNameSync(uid);

                }
                stringBuffer.append(uid);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return stringBuffer;
    }

    private StringBuffer zipOrgIdString(ArrayList<String> orgList, boolean needName) {
        StringBuffer stringBuffer = new StringBuffer();
        if (orgList != null) {
            try {
                // Ids are joined with commas and the final comma is removed, so ["12","34"] gives
                // "12,34".
                if (orgList.size() > 0) {
                    for (String orgId : orgList) {
                        if(needName){
                            // The first failure, whether an unparsable id or missing org info,
                            // ends the loop, leaving what was added so far, trailing comma
                            // included.
                            orgId = OrgUserManager.getInstance().getOrgInfo(Long.valueOf(orgId)).getOrgName();
                        }
                        stringBuffer.append(orgId).append(",");
                    }
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        return stringBuffer;
    }
    /*****************************************回调****************************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is skipped when no Intent comes back; except for the unzipData
        // helpers, resultCode is not checked.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CHOOSE_USER_CODE:
                // The host label shows the id first and then the name once the lookup returns.
                hostUid = data.getStringExtra("uid");
                tvHost.setText(hostUid);
                NameCache.instance.getUserNameObservable(hostUid).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        tvHost.setText(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
                break;
            case CODE_CHOOSE_PERSON:
                remindUsers = data.getStringArrayListExtra("uids");
                setUidList(remindUsers);
                break;
            case CODE_SELECT_REMIND_TIME:
                // A null result still replaces remindTimeObj, but the label keeps its old text.
                remindTimeObj = RemindTimeSelActivity.unzipData(requestCode, resultCode, data);
                if (remindTimeObj != null) {
                    tvRemindTime.setText(remindTimeObj.getType().equals(ApplyRemindTimeData.RemindTimeType.CUSTOM.getValue())
                            ? remindTimeObj.getSubTitle() : remindTimeObj.getTitle());
                }
                break;
            case CODE_SELECT_PUSH_TYPE:
                anchorTypeObj = PushTypeSelActivity.unzipData(requestCode, resultCode, data);
                setPushType(anchorTypeObj);
                break;
            case CODE_SELECT_LIVE_SESSION:
                slotTimeBean = SlotTimeSelActivity.unzipData(requestCode, resultCode, data);
                setSlotTime(slotTimeBean);
                break;
            case CODE_CHOOSE_ORG:
                // The field is replaced before setOrgList runs, so an empty selection clears it
                // even though setOrgList returns early.
                orgList = data.getExtras().getStringArrayList("nodeIds");
                setOrgList(orgList);
                break;
            case CODE_SELECT_REGIONAL_OPTIONS:
                regionalOptionsObj = RegionalOptionsActivity.unzipData(requestCode, resultCode, data);
                setRegionalOptions(regionalOptionsObj);
                break;
            case REQUEST_CHOOSE_IMAGE_CODE:
                imageUploadBar.onRcvImageResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Listeners exist only on the views that enableEdit registered, so a read-only form
        // reaches only the remind-list and watch-permission branches.
        int id = v.getId();
        if (id == R.id.tv_host) {
            selectProposer();

        } else if (id == R.id.tv_begin_date || id == R.id.tv_begin_time) {
            selectTime();

        } else if (id == R.id.tv_begin_date || id == R.id.tv_begin_time) {
            selectTime();

        } else if (id == R.id.tv_during) {
            selectDuring();

        } else if (id == R.id.tv_push_type) {
            selectPushType();

        } else if (id == R.id.tv_remind_list) {
            selectRemindList();
        } else if (id == R.id.tv_remind_time) {
            selectRemindTime();
        } else if (id == R.id.tv_slottime) {
            selectSlotTime();
        } else if (id == R.id.tv_watch_permission) {
            selectWatchPermission();
        } else if (id == R.id.tv_regional_options) {
            selectRegionalOptions();
        }
    }
    /**************************************** 对外提供接口*******************************************/


    @Override
    public boolean canOperateView() {
        // The presenter can check this before it writes to views after the fragment has been
        // detached.
        return !isDetached();
    }

    @Override
    public void setPresenterData(String result) {
        // Only the host label changes; hostUid keeps its value.
        tvHost.setText(result);
    }

    @Override
    public void setProduct(Product product) {
        // The product becomes the selection used by selectPushType and by the request's
        // anchor_type.
        anchorTypeObj = product;
        setPushType(anchorTypeObj);
    }

    @Override
    public void setProposerName(String result) {
        tvProposer.setText(result);
    }

    @Override
    public OrgConfigResp getOrgConfig() {
        return orgConfigResp;
    }

    @Override
    public ApplySubmitRequest getApplySubmitRequest() {
        // Built from the current selection state and edit texts at call time; the fields are not
        // checked here.
        ApplySubmitRequest request = new ApplySubmitRequest();
        request.setName(etTitle.getText().toString());
        request.setSummary(etReason.getText().toString());
        request.setBeginCalendar(beginCalendar);
        request.setDuration(duration);
        request.setOwner_id(hostUid);
        request.setImageArray(imageUploadBar.getImageEntityArray());
        request.setAnchor_type(anchorTypeObj == null ? 0 : anchorTypeObj.pid);
        request.setRemindMsg(remindTimeObj);
        request.setRemind_users(remindUsers);
        ArrayList<Long> mArrayList = new ArrayList<>();
        // Each id string is converted with Long.valueOf for node_id.
        if (orgList != null && orgList.size() > 0) {
            for (int i = 0; i < orgList.size(); i++) {
                mArrayList.add(Long.valueOf(orgList.get(i)));
            }
        }

        request.setNode_id(mArrayList);

        // Used when the text is not empty but is not a number, such as the "unlimited" label; "50"
        // gives 50, and empty text gives -1.
        long watchLimit = GetOrgConfigDao.OrgConfig.LIVE_WATCH_LIMIT + 1;

        if (etWatchLimit.getText().toString().length() > 0) {
            try {
                watchLimit = Long.parseLong(etWatchLimit.getText().toString());
            } catch (Exception e) {
            }
        }

        //等于空串时，不限制
        watchLimit = etWatchLimit.getText().toString().length() > 0 ? watchLimit : -1;
        request.setWatch_limit(watchLimit);
        // A session that was never chosen is sent as -1.
        request.setSlot_time(slotTimeBean == null ? -1 : slotTimeBean.sid);

        if (GetOrgConfigDao.OrgConfig.PRODUCT_TYPE == 3) {
            // Only in this product type is scope_type set on the request.
            request.setScope_type(regionalOptionsObj.scope_type);
        }

        return request;
    }

    public void setAuditText(String audit) {
        // Shows the audit area whatever isAuditOpen returned when the view was set up.
        tvAudit.setText(audit);
        layoutAudit.setVisibility(View.VISIBLE);
        tvAudit.setVisibility(View.VISIBLE);
        tvAuditTitle.setVisibility(View.VISIBLE);
    }
}
