/*
 * Resolves a plugin page URI to a concrete page URL using the rules loaded from
 * /app/page_controller.json. parsePlugin picks the rule list whose key is a prefix of the page
 * URL. It passes each candidate item, with the URI's parameters, to getMatchUrl and stops at the
 * first item that yields a non-empty URL. refactUriParam then appends the URI parameters that the
 * chosen URL does not already carry. The first matching item wins, so items with more match
 * conditions have to come before broader ones.
 */
package com.nd.smartcan.appfactory.virtual;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * plugin 协议工具类
 * 
 */
public final class PlugInUtils {
    /**
     * Returns the item's "page" URL when its "match" map is null or empty. Otherwise every match
     * key must be present in uriParam with an equal URL-decoded value, or null is returned. For
     * example, match {board: B} against params {board: B, id: 7} yields the page, while params
     * {id: 7} yields null. A non-empty matcher with no parameters at all also yields null, because
     * neither branch runs and matchUrl stays null.
     */
    private static String getMatchUrl(Map<String, Object> item, Map<String, String> uriParam) {

        String matchUrl = null;
        if (null == item) {
            return matchUrl;
        }

        Object matcher = item.get("match");

        String pageUrl = (String) item.get("page");

        @SuppressWarnings("unchecked")
        boolean matcherEmpty = (null == matcher || (null != matcher && ((Map<String, Object>) matcher).isEmpty())) ? true
                : false;

        boolean paramEmpty = (null == uriParam || (null != uriParam && uriParam.isEmpty())) ? true : false;

        if (matcherEmpty) {
            matchUrl = pageUrl;
        } else if (!(!matcherEmpty && paramEmpty)) {

            @SuppressWarnings("unchecked")
            Map<String, Object> matchers = (Map<String, Object>) matcher;

            StringBuilder newUrl = new StringBuilder(pageUrl);

            for (Object k : matchers.keySet()) {
                String key = String.valueOf(k);

                if (!uriParam.containsKey(key)) {
                    return null;
                }

                String urlParamVal = uriParam.get(key);
                String matchVal = (String) matchers.get(key);

                // URL 解码后进行对比操作
                urlParamVal = Uri.decode(urlParamVal);
                matchVal = Uri.decode(matchVal);

                // The comparison is exact and case-sensitive after decoding, so encoded and plain
                // forms of the same value match.
                if (!urlParamVal.equals(matchVal)) {
                    return null;
                }
            }

            matchUrl = newUrl.toString();
        }

        return matchUrl;
    }

    /**
     * Builds sample rules in the shape parsePlugin reads: each plugin URL maps to an array of
     * items ordered from the most match keys down to an empty match, which acts as the fallback.
     */
    private static JSONObject getTestData() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray a = new JSONArray();

            JSONObject m = new JSONObject();
            m.put("id", "592571baa310bb361ac8d61d");
            m.put("board", "55af3825a3101762a54cef72");

            JSONObject m1 = new JSONObject();
            m1.put("board", "55af3825a3101762a54cef72");

            JSONObject m2 = new JSONObject();

            a.put(getTestPluginData("react://com.nd.apf.react.native.widget/news--news_detail--board.55af3825a3101762a54cef72--id.592571baa310bb361ac8d61d",
                    m));
            a.put(getTestPluginData("react://com.nd.apf.react.native.widget/news--news_detail--board.55af3825a3101762a54cef72", m1));
            a.put(getTestPluginData("react://com.nd.apf.react.native.widget/news--news_detail", m2));

            jsonObject.put("plugin://news/news_detail", a);

            JSONArray b = new JSONArray();

            JSONObject m3 = new JSONObject();
            m3.put("id", "123");
            m3.put("query",
                    "%E8%85%BE%E8%AE%AF%E8%A7%86%E9%A2%91");

            JSONObject m4 = new JSONObject();

            b.put(getTestPluginData("react://com.nd.apf.react.native.widget/news--news_list--query.%E8%85%BE%E8%AE%AF%E8%A7%86%E9%A2%91--id.123",
                    m3));
            b.put(getTestPluginData("react://com.nd.apf.react.native.widget/news--news_list", m4));

            jsonObject.put("plugin://news/news_list", b);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Wraps one candidate as {"page": url, "match": match}, the two keys getMatchUrl reads.
     */
    private static JSONObject getTestPluginData(String url, JSONObject match) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page", url);
        jsonObject.put("match", match);

        return jsonObject;
    }

    /**
     * 解析 Plugin
     * 
     * @param page
     */
    public static String parsePlugin(PageUri page) {
        if (page == null) {
            return null;
        }

        List<Object> pageControllers = null;
        // Takes the first top-level key, in the map's iteration order, that is a prefix of the
        // page URL; its value must be a list of rule items.
        Iterator<Map.Entry<String, Object>> iter = AppFactory.instance().getJsonFactory()
                .getMapByPath("/app/page_controller.json").entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            if (page.getPageUrl().startsWith(entry.getKey())) {
                pageControllers = (List<Object>) entry.getValue();
                break;
            }
        }

        // page_controller.json中没有找到对应key
        if (pageControllers == null) {
            return null;
        }

        for (Object pageController : pageControllers) {
            // A null entry aborts the whole lookup with an error log, even if later entries could
            // have matched.
            if (pageController == null) {
                String url = String.valueOf(page);
                Logger.e(PlugInUtils.class, "page_controllers.json error. Must containe one matcher item, plugin url:"
                        + url);
                return null;
            }

            Map<String, Object> item = (Map<String, Object>) pageController;
            String tmpUrl = getMatchUrl(item, page.getParam());

            if (!TextUtils.isEmpty(tmpUrl)) {
                // 加参数
                return refactUriParam(tmpUrl, page.getParam());
            }
        }

        return null;
    }

    static private String refactUriParam(String key, Map<String, String> params) {
        Uri uri = Uri.parse(key);
        Uri.Builder builder = uri.buildUpon();

        if (null != params && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (uri.getQueryParameter(entry.getKey()) == null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.toString();
    }
}
