/*
 * Checks locales against the Support-Languages header, a comma-separated list whose first entry is
 * the default language. The list is split from the raw value once, on the first check that finds a
 * non-empty value, and both checks fall back from a full tag such as zh-Hans to its base language
 * before the first hyphen.
 */
package nd.sdp.android.im.sdk.im.message.messageHeader;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.messageImpl.messageHeader.BaseMessageHeader;

/**
 * 支持的语言
 */
public class MessageHeader_SupportLanguage extends BaseMessageHeader {
    public static final String KEY_SUPPORT_LANGUAGE = "Support-Languages";
    private String[] mSupportLanguage;

    public MessageHeader_SupportLanguage() {
        mKey = KEY_SUPPORT_LANGUAGE;
    }

    private void initSupportLanguage() {
        if (mSupportLanguage == null && !TextUtils.isEmpty(mValue)) {
            mSupportLanguage = mValue.split(",");
        }
    }

    @Override
    public String getHeaderString() {
        return mValue;
    }

    public String getSupportLanguage() {
        return mValue;
    }

    /**
     * 判断是否为默认语言
     *
     * @param locale the locale
     * @return the boolean
     */
    public boolean isDefaultLocale(String locale) {
        initSupportLanguage();
        // A null locale or an empty list returns false.
        if (locale != null && mSupportLanguage != null && mSupportLanguage.length != 0) {
            //默认语言在第一位
            if (mSupportLanguage[0].equals(locale)) {
                return true;
            }
        } else {
            return false;
        }

        //判断是否包含了该语言
        for (String language : mSupportLanguage) {
            // An exact match on any later entry returns false before the base language is tried;
            // e.g. with zh,zh-Hant the locale zh-Hant is not default even though zh is.
            if (language.equals(locale)) {
                return false;
            }
        }

        //再判断 locale 语言是否属于 mSupportLanguage 的收集，如：locale：zh-Hans
        int i = locale.indexOf("-");
        // E.g. with en,zh the locale en-GB has base en, which is first, so it counts as default.
        if (i > -1) {
            String lang = locale.substring(0, i);
            //判断是否存在lang， 如果存在则判断该收集是否为默认语言
            if (mSupportLanguage[0].equals(lang)) {
                return true;
            }
        }

        return false;

    }

    /**
     * 检查语言是否支持
     *
     * @param locale the locale
     * @return the boolean
     */
    public boolean isSupportLocal(String locale) {
        initSupportLanguage();
        if (locale != null && mSupportLanguage != null && mSupportLanguage.length != 0) {
            for (String language : mSupportLanguage) {
                if (language.equals(locale)) {
                    return true;
                }
            }

            //再判断 locale 语言是否属于 mSupportLanguage 的收集，如：locale：zh-Hans
            int i = locale.indexOf("-");
            // With no exact match, the part before the first hyphen is tried, so zh-Hans is
            // supported by a list holding zh.
            if (i > -1) {
                String lang = locale.substring(0, i);
                //判断是否存在lang
                for (String item : mSupportLanguage) {
                    if (item.equals(lang)) {
                        return true;
                    }
                }


            }

        }

        return false;
    }

}
