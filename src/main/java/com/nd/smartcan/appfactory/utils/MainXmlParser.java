/*
 * Pull-parses an XML component configuration into ComponentEntry objects and a global key-value
 * map. parse walks the event stream and hands each start and end tag to handleStartTag and
 * handleEndTag. Those two methods share a set of fields as a state machine. A component tag opens
 * an entry, nested property, android class and event handler tags fill it, and the closing
 * component tag emits it and resets the state. Param tags inside config fill the global map.
 * Results pile up across parse calls and are read through getComponentEntries and getGlobalConfig.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.commons.util.helper.AssetXmlParserUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 主配置分析器，加载配置文件中的组件
 */
@Deprecated
public final class MainXmlParser implements IComponentParser {

    private static final String TAG = "MainXmlParser";
    /**
     * Initial capacity of the component list.
     */
    private static final int DEFAULT_SIZE = 20;
    // 保存所有配置文件中的组件
    private List<ComponentEntry> componentEntries;
    private HashMap<String, String> mglobalConfig;

    /** 配置文件的解析状态
     *
     */
    boolean insideFeature = false;
    /**
     * The class tag is read only while inside an android block and not inside an ios block.
     */
    boolean insideAndroid = false;
    boolean insideIOS = false;
    /**
     * Per-component values, reset to empty when the component tag closes.
     */
    String namespace = "";
    String name = "";
    String href = "";
    String paramName = "";
    String paramValue = "";
    String pluginClass = "";
    /**
     * Each property tag adds a name-value pair. The object becomes the entry's init option string,
     * or the option stays null if the component had no properties.
     */
    JSONObject mJSONObject = null; // 组件属性配置
    // app 配置
    boolean insideConfig = false;
    // 事件
    boolean insideEvent = false;
    /**
     * Set by an event tag and cleared by its end tag, so each handler takes the name and async
     * flag of the event around it.
     */
    String mEventName = null;
    String async = null;

    /**
     * Handlers collected for the current component. The list is handed to that component's
     * ComponentEntry, and the field is then reset to null so the next component starts a new list.
     */
    List<HandlerEventInfo> mHandlerEventInfo;

    public MainXmlParser() {
        this.componentEntries = new ArrayList<ComponentEntry>(DEFAULT_SIZE);
        this.mglobalConfig = new HashMap<String, String>();
    }


    /**
     * 删掉所有收尾空白
     * @param str   需要格式化的字符串
     * @return  格式后的字符串
     */
    private String eliminateSpaces(String str) {
        if (str != null) {
            str = str.trim();
        }
        return str;
    }

    @Override
    public List<ComponentEntry> getComponentEntries() {
        return componentEntries;
    }

    /**
     * 获得全局配置
     * @return 全局配置的键值表
     */
    public HashMap<String, String> getGlobalConfig() {
        return mglobalConfig;
    }

    /**
     * 根据资源文件名称获得其资源ID
     * @param ctx   上下文
     * @param file  资源文件名称
     * @return  资源id
     */
    public int getXmlFileId(Context ctx, String file) {
        Resources resources = ctx.getResources();
        // Looks first in the package of the context's class, then in the app package. For example,
        // a context class in a subpackage misses on the first lookup and is found by the second.
        // If both lookups miss, -1 is returned, not 0.
        String pkgName = ctx.getClass().getPackage().getName();
        int id = resources.getIdentifier(file, "xml", pkgName);
        if (id == 0) {
            id = resources.getIdentifier(file, "xml", ctx.getPackageName());
            if (id == 0) {
                Logger.e(TAG, "res/xml/" + file + ".xml is missing!");
                return -1;
            }
        }
        return id;
    }

    public void handleEndTag(XmlPullParser xml) {
        String strNode = xml.getName();
        if (strNode.equals("component")) {
            // feature
            if (TextUtils.isEmpty(pluginClass)) {
                LogHandler.e(TAG,
                        "发现组件类名是空，将来在注册的时候不能成功注册,请检查格式是否正确，"
                                + "namespace=" + namespace + " name=" + name);
            } else {
                String initOpition = mJSONObject != null ? mJSONObject.toString() : null;
                // Namespace, name and class are trimmed, while href is kept as written.
                componentEntries.add(new ComponentEntry(eliminateSpaces(namespace),
                        eliminateSpaces(name),
                        eliminateSpaces(pluginClass), href, initOpition, mHandlerEventInfo, null));
            }
            namespace = "";
            name = "";
            href = "";
            paramName = "";
            paramValue = "";
            pluginClass = "";
            mJSONObject = null;
            insideFeature = false;
            insideAndroid = false;
            insideEvent = false;
            insideIOS = false;
            mEventName = null;
            async = null;
            mHandlerEventInfo = null;
        }

        if (strNode.equals("config")) {
            insideConfig = false;
        }
        // 结束一个事件
        if (strNode.equals("event")) {
            // Ends the event scope so that handler tags after it are no longer attached to this
            // event's name.
            insideEvent = false;
            mEventName = null;
            async = null;
        }

        if (strNode.equals("android")) {
            insideAndroid = false;
        }

        if (strNode.equals("ios")) {
            insideIOS = false;
        }
    }

    public void handleStartTag(XmlPullParser xml) {
        String strNode = xml.getName();
        // 全局配置
        if (strNode.equals("config")) {
            insideConfig = true;
            return;
        }
        // 事件
        if (strNode.equals("event")) {
            insideEvent = true;
            mEventName = xml.getAttributeValue(null, "name");
            async = xml.getAttributeValue(null, "async");// 是否为异步事件
            return;
        }
        // 组件
        if (strNode.equals("component")) {
            // Attributes missing from the tag come back null, which eliminateSpaces passes
            // through.
            insideFeature = true;
            namespace = xml.getAttributeValue(null, "namespace");
            name = xml.getAttributeValue(null, "name");
            href = xml.getAttributeValue(null, "href");
        } else if (insideFeature && strNode.equals("property")) {
            try {
                if (mJSONObject == null) {
                    mJSONObject = new JSONObject();
                }
                paramName = xml.getAttributeValue(null, "name");
                paramValue = xml.getAttributeValue(null, "value");
                // A repeated property name replaces the earlier value in the JSONObject.
                mJSONObject.put(paramName, paramValue);
            } catch (JSONException e) {
                Logger.e(TAG, "设置组件属性错误 组件是 " + this.name + " 属性是 " + paramName + " 值是 " + paramValue);
            }
        } else if (insideFeature && strNode.equals("android")) {
            insideAndroid = true;
        } else if (insideFeature && strNode.equals("ios")) {
            insideIOS = true;
        } else if (insideFeature && insideAndroid && strNode.equals("class") && !insideIOS) {
            try {
                // nextText leaves the parser on the class end tag, and parse's next() steps past
                // it, so handleEndTag never sees </class>.
                pluginClass = xml.nextText();
            } catch (XmlPullParserException e) {
                LogHandler.e(TAG, "读取xml 失败 xml.next() pluginClass " + e.getMessage());
            } catch (IOException e) {
                LogHandler.e(TAG, "解析节点 android 获取内容失败" + e.getMessage());
            }
        }

        // Param sits outside the else-if chain, so it is read inside config whether or not a
        // component is open.
        if (insideConfig && strNode.equals("param")) {
            String key = xml.getAttributeValue(null, "key");

            // If reading the text fails, the key is still stored with an empty value.
            String value = "";
            try {
                value = xml.nextText();
            } catch (XmlPullParserException e) {
                LogHandler.e(TAG, "读取xml 失败 xml.next() param " + e.getMessage());
            } catch (IOException e) {
                LogHandler.e(TAG, "解析节点 param 获取内容失败" + e.getMessage());
            }
            mglobalConfig.put(key, value);
        }

        // 事件处理
        if (insideFeature && insideEvent && strNode.equals("handler")) {
            if (mHandlerEventInfo == null) {
                mHandlerEventInfo = new ArrayList<HandlerEventInfo>();
            }
            HandlerEventInfo a_handlerEventInfo = new HandlerEventInfo();
            a_handlerEventInfo.setmWantReristerEventName(mEventName);
            // Only async="1" marks the handler asynchronous; any other value, or a missing
            // attribute, gives a sync registration.
            a_handlerEventInfo.setIsSyncRegister(!"1".equals(async));
            String comPonentId = xml.getAttributeValue(null, "component");
            // 事件处理方法的名字name
            String methodName = xml.getAttributeValue(null, "name");
            a_handlerEventInfo.setHandlerEventDealWithMethod(methodName);
            // 组件的id
            a_handlerEventInfo.setWantReristerId(comPonentId);
            mHandlerEventInfo.add(a_handlerEventInfo);
        }
    }

    @Override
    public void init(Context ctx, String xmlFileId, String type) {
        // xmlFileId is treated as an asset name, and type is not used.
        parseAssetsXml(ctx, xmlFileId);
    }

    /**
     * 使用系统提供的pull解析器执行xml文件的解析
     * @param ctx   上下文
     * @param xmlId xml id
     */
    public void parse(Context ctx, int xmlId) {
        Resources res = ctx.getResources();
        XmlPullParser xml = res.getXml(xmlId);
        this.parse(xml);
    }

    public void parseAssetsXml(Context ctx, String assetId) {
        XmlPullParser xml = AssetXmlParserUtils.getAssetsXml(ctx, assetId);
        this.parse(xml);
    }

    public void parse(XmlPullParser xml) {
        // -1 matches no event type, so the first pass only calls next() to reach the first real
        // event.
        int evtType = -1;

        while (evtType != XmlPullParser.END_DOCUMENT) {
            if (evtType == XmlPullParser.START_TAG) {
                this.handleStartTag(xml);
            } else if (evtType == XmlPullParser.END_TAG) {
                this.handleEndTag(xml);
            }

            try {
                evtType = xml.next();
            } catch (XmlPullParserException e) {
                // A parse or IO error ends parsing after logging, and the entries and config read
                // so far are kept.
                LogHandler.e(TAG, "读取xml 失败 xml.next() " + e.getMessage());
                return;
            } catch (IOException e) {
                LogHandler.e(TAG, "读取xml IO失败  " + e.getMessage());
                return;
            }
        }
    }
}
