/*
 * Holds the shared constants of the login and account module: a route and a region string, result
 * and request codes, page and configuration names, login name modes, error messages and the keys
 * under which values are passed around. Nothing here has behaviour. The values are only compared
 * with each other or with text read elsewhere, so two constants that share a string cannot be told
 * apart by value. Nested interfaces group related values, and every field, being declared in an
 * interface, is implicitly public, static and final.
 */
package com.nd.sdp.uc.nduc;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 常量
 */

public interface Const {

    /**
     * The route names its target page in the pageid query parameter. Changing the scheme, the
     * component part or the query sends a successful login to a different route.
     */
    String MAIN_TAB_PAGE = "cmp://com.nd.smartcan.appfactory.demo.main_component/main?pageid=tab";//登录成功标签页路由

    /**
     * The leading plus sign is part of the value, so only region codes written the same way match
     * it; a bare "86" is not equal.
     */
    String CHINESE_MOBILE_REGION = "+86"; // 中国大陆的手机区号

    /**
     * RESULT_OK and RESULT_CANCEL use the same numbers as Android's Activity.RESULT_OK (-1) and
     * Activity.RESULT_CANCELED (0), so they compare directly with an activity's returned result
     * code.
     */
    int RESULT_OK = -1;

    int RESULT_CANCEL = 0;

    /**
     * The scenes are 0 and 1, and any other number matches neither of them.
     */
    int LOGIN_SCENE_ORG = 0;//个人或机构

    int LOGIN_SCENE_PERSON = 1;//仅个人

    int CODE_THIRD_PLATFORM_NOT_INSTALLED = 16;    //第三方平台未安装错误码，第三方登录和绑定会用

    @IntDef({com.nd.sdp.uc.nduc.Const.RESULT_OK, com.nd.sdp.uc.nduc.Const.RESULT_CANCEL})
    @Retention(RetentionPolicy.SOURCE)
    @interface ResultCode {
    }

    /**
     * Codes 1 to 13 are distinct so that each returning screen can be told apart, and NO_SPECIAL
     * stands apart at 100. A new code must not reuse any of these numbers, or two results would be
     * handled as one.
     */
    interface RequestCode {
        int NO_SPECIAL = 100;//不做特殊处理

        int VERIFY_IDENTIFY_CODE = 1; //身份验证

        int CHOOSE_REGION = 2; //选择国际号码地区

        int CHOOSE_ORG = 3; //选择企业

        int LOGINED_CHECK = 4; //登录前检测

        int START_LOGINED_CHECK = 5; //开始登录前检测

        int REGISTER = 6; //注册

        int THIRD_LOGIN = 7;//三方登录

        int THIRD_LOGIN_LIST = 8; //三方登录列表

        int BIND_PERSON_ACCOUNT = 9; //绑定个人账号

        int BIND_EMAIL = 10; //绑定个人邮箱

        int BIND_MOBILE = 11; //绑定个人手机号

        int BIND_MODIFY_WEAK_PASSWORD = 12; //企业账号修改弱密码

        int BIND_SIMPLE_LOGIN = 13; //简单登录
    }

    /**
     * KEY_FORGET_PASSWORD has the same text as Property.FORGET_PASSWORD, so the two are equal when
     * compared by value.
     */
    interface Page {
        String KEY_LOGIN = "login";

        String KEY_FORGET_PASSWORD = "forget_password";

        String KEY_SECURITY_CENTER = "account_security";

        String KEY_USER_AGREEMENT = "user_agreement";
    }

    /**
     * TO_B is 0 and TO_C is 1, the two choices the comment on Property.BUSINESS_TYPE refers to.
     */
    interface BusinessType {
        int TO_B = 0; // to B

        int TO_C = 1; // to C
    }

    /**
     * BindOrgAccountMode and FindPasswordAccountMode hold the same two strings, and ORG_USER_CODE
     * also equals KEY_ORG_USER_CODE. A value read for either mode property is therefore compared
     * against identical text.
     */
    interface BindOrgAccountMode {
        String ACCOUNT_101 = "account_101"; //直接输入个人账号绑定企业账号(先登录个人账号获得token，然后简单登录绑定企业账号)

        String ORG_USER_CODE = "org_user_code"; //通过企业账号绑定企业账号(先简单登录企业账号，然后输入个人账号绑定企业账号)
    }

    interface FindPasswordAccountMode {
        String ACCOUNT_101 = "account_101";

        String ORG_USER_CODE = "org_user_code";
    }

    /**
     * BindMode and PersonAccountBind both use "email" and "mobile", which are also the values of
     * KEY_EMAIL and KEY_MOBILE.
     */
    interface BindMode {
        String EMAIL = "email";

        String MOBILE = "mobile";
    }

    interface PersonAccountBind {
        String EMAIL = "email"; //邮箱绑定

        String MOBILE = "mobile"; //短信绑定
    }

    /**
     * These are names of configuration properties. Property.EMAIL is "email", the same text as
     * KEY_EMAIL, so the property name and the value key share one string.
     */
    interface Property {
        String REGISTER = "register"; //注册配置

        String ONLY_ORG_CODE = "only_org_code"; //仅企业账号码登录

        String ONLY_APPLY_FOR_DEFAULT_ORG = "only_apply_for_default_org"; //仅加入默认企业

        String PERSON_ACCOUNT_BIND = "person_account_bind"; //个人绑定配置(mobile email)

        String ORG_BIND_PERSON_ACCOUNT = "org_bind_person_account"; //企业账号绑定个人账号

        String LOGIN_RECORDS = "login_records"; //登录记录

        String BIND_PERSON_ACCOUNT_MODE = "bind_person_account_mode"; //绑定个人账号模式

        String BIND_ORG_ACCOUNT_MODE = "bind_org_account_mode"; //绑定企业账号模式

        String FIND_ORG_ACCOUNT_PASSWORD_MODE = "find_org_account_password_mode"; //找回企业账号密码，切换模式

        String HOTLINE = "hotline"; //客服电话

        String EMAIL = "email"; //客服邮箱

        String VIRTUAL_ORG_CODE = "virtual_org_code"; //此字符在域名中则不设置为企业账号域名

        String FORGET_PASSWORD = "forget_password"; //是否显示忘记密码记录


        String PROPERTY_AGREEMENT_SUCCESS_PAGE = "agreement_success_page"; //用户协议完成后的页面跳转

        String LOGIN_SUCCESS_PAGE = "login_success_page"; //登录成功要跳转的页面

        String THIRD_AUTOMATICALLY_GENERATE_PERSON_ACCOUNT = "third_automatically_generate_person_account"; //第三方自动生成个人账号

        String THIRD_BIND = "third_bind"; //第三方绑定

        String BUSINESS_TYPE = "business_type"; //to B or to C

        String LOGIN_MODE = "login_mode"; //登录模式

        String LOGIN_DEVICES = "login_devices"; //登录设备

        String MOBILE_REGION = "mobile_region"; //手机区域码
    }

    /**
     * 登录模式
     */
    interface LoginNameType {
        /**
         * The values run from -1 to 6 without gaps and each is a separate mode, so a new mode
         * needs a number outside this range.
         */
        int COMPATIBLE = -1; //依据输入的账号(手机、邮箱、个人账号、企业账号)判断登录方式

        int UNSPECIFIED = 0; //未指定,账号密码、手机验证码、手机号登录均可

        int SMS = 1; //仅短信登录

        int MOBILE = 2; //账号密码、手机号登录均可

        int ORG_USER_CODE = 3; //仅企业账号登录

        int ACCOUNT_101 = 4;  //仅个人账号登录

        int EMAIL = 5; //仅邮箱登录

        int THIRD = 6; //第三方登录
    }


    interface ErrorMsg {
        String INTERRUPTED_CALLBACK_ERROR = "The callback of interrupte error!!!"; //被中断后回调错误(被拦截后)

        String PARAMS_ERROR = "The params error!!!"; //参数错误(不合法)

        String PARAMS_USER_INTERCEPT = "Intercepted by user!!!"; //被用户拦截
    }

    String KEY_APP_KEY = "app_key";

    String KEY_OP_TYPE = "op_type";//SMS操作类型
    String KEY_FLAG = "flag";
    String KEY_MOBILE = "mobile";
    String KEY_EMAIL = "email";
    String KEY_IDENTIFY_CODE = "identify_code";
    String KEY_VERIFICATION_CODE = "verification_code";
    String KEY_ACTION_ID = "action_id";
    String KEY_PASSWORD = "password";
    String KEY_ACCOUNT = "account";
    String KEY_REAL_NAME = "real_name";
    String KEY_AGREE_TO_AGREEMENT = "agree_to_agreement";
    String KEY_MOBILE_REGION_CODE = "mobile_region_code";
    String KEY_MOBILE_STATUS = "mobile_status";
    String KEY_PLATFORM = "platform";
    String KEY_SOURCE_PLAT = "source_plat";
    String KEY_CONTAINER_ID = "container_id";
    String KEY_LOGIN_USER_INFO = "login_user_info";
    String KEY_PERSON_JOIN_TYPE = "person_join_type";
    String KEY_COMPLETE_CHECK_PROCESS = "complete_check_process";  //完成登录前检测
    String KEY_ORG_CODE = "org_code";
    String KEY_ACCOUNT_TYPE = "account_type";
    String KEY_LOGIN_INFO = "login_info";
    String KEY_LOGIN_NAME_TYPE = "login_name_type";
    String KEY_AUTO_LOGINED = "auto_logined";
    String KEY_APPLY_ID = "apply_id";
    String KEY_MAX_PROGRESS = "max_progress"; //绑定账号最大进度
    String KEY_PROGRESS = "progress"; //绑定账户进度
    String KEY_ORG_LOGIN = "org_login"; //以企业账号、账号码登录
    String KEY_SMS_LOGIN = "sms_login";  //  验证码登录
    String KEY_ACCOUNT_101_LOGIN = "account_101_login"; //以个人账号登录
    String KEY_MOBILR_OR_EMAIL_LOGIN = "mobile_or_email_login"; //是否是手机或者邮箱登录
    /**
     * Unlike the snake_case keys around them, KEY_NODE_ID and KEY_NODE_NAME are camelCase
     * ("nodeId", "nodeName"), so they must be used exactly as written.
     */
    String KEY_NODE_ID = "nodeId";
    String KEY_NODE_NAME = "nodeName";
    String KEY_OPEN_ID = "open_id";
    String KEY_TYPE_NAME = "type_name";
    String KEY_DEFAULT_ORG_ID = "default_org_id";
    String KEY_ORG_ID = "org_id";
    String KEY_ORG_NAME = "org_name";
    String KEY_ORG_USER_CODE = "org_user_code";
    String KEY_AREA_CODE_LEVEL_ONE = "area_code_level_one";
    String KEY_AREA_CODE_LEVEL_TWO = "area_code_level_two";
    String KEY_TAG_MORE = "tag_more";
    String KEY_PARAMS_BEAN = "params_bean";
    String KEY_ND101_LOGIN_NAME = "ND101_login_name";
    String KEY_EXTRA_BUNDLE = "extra_bundle";
    String KEY_IS_ORG_BIND_PERSON_ACCOUNT = "is_org_bind_person_account"; //是否支持企业号绑定个人号
    String KEY_IS_PERSON_ACCOUNT_BIND_EMAIL = "is_person_account_bind_email"; //是否支持个人号绑定邮箱
    String KEY_IS_PERSON_ACCOUNT_BIND_MOBILE = "is_person_account_bind_mobile"; //是否支持个人号绑定手机
    String KEY_BOUND_ORG_ACCOUNT_LIST = "bound_org_account_list"; //已绑定机构列表
    String KEY_EMAIL_STATUS = "email_status"; //邮箱绑定状态
    String KEY_IS_ORG_ACCOUNT_ORIGIN_PASSWORD = "is_org_account_origin_password"; //企业账号是否是原始密码
    String KEY_FRAGMENT_ID = "fragment_id";

    String KEY_THIRD_ACCESS_TOKEN = "third_access_token";
    String KEY_THIRD_LOGIN_INFOS = "third_login_infos";
    String KEY_THIRD_INFO = "third_info";
    int LIMIT = 100;

}
