/*
 * Builds, once per process, a table from language name to the list of components declared for that
 * language. The singleton's constructor borrows the AppFactory JSON factory and reads the enabled
 * language list from app.json. It then loads the announce.json table that maps "namespace.name" to
 * an Android entry class, and parses each language's components/build.json into ComponentEntry
 * objects with their event handlers, providers and properties. After parsing, the factory and
 * class table are dropped, and lookups only read the static componentEntryMap.
 */
package com.nd.smartcan.appfactory;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.appfactory.component.ProviderInfo;
import com.nd.smartcan.appfactory.utils.EasyMapVisitor;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentEntryMgr {
    private static final String TAG_LANG_ENABLE = "language_enable";
    private static volatile ComponentEntryMgr mManager ;
    private static final String TAG = "ComponentEntryMgr";
    /**
     * Shared static table filled only by the constructor, so it is populated once per process;
     * languages whose build.json could not be read have no key.
     */
    public static HashMap<String, List<ComponentEntry> >componentEntryMap = new HashMap<>();

    /**
     * Lookup of "namespace.name" to entry class name, filled by parseAnnounceJson; it is needed
     * only while parsing and is cleared at the end of the constructor.
     */
    private Map<String, String>mClassEntryMap = null;
    /**
     * All parsing happens here, so the first instance() call needs AppFactory's JSON factory to be
     * available already. configFactory is set only for the duration of init().
     */
    private ComponentEntryMgr(){
        configFactory = AppFactory.instance().getJsonFactory();
        init();
        configFactory = null;
        mClassEntryMap = null;
    }

    IJsonFactory configFactory = null;

    /**
     * When app.json or its language_enable list is missing, nothing is parsed and
     * componentEntryMap stays empty.
     */
    private void init(){
        Map<String, Object>mapLangs = configFactory.getMapByPath("/app/app.json");
        if (mapLangs == null){
            myLog(TAG, "app.json is null");
            return ;
        }
        ArrayList<String>langs = (ArrayList<String>)mapLangs.get(TAG_LANG_ENABLE);
        if (langs == null){
            myLog(TAG, TAG_LANG_ENABLE + " list is null");
            return ;
        }

        // Must run before the per-language loop, because parseComponent reads mClassEntryMap to
        // resolve each component's entry class.
        parseAnnounceJson();

        for (String lang : langs){
            if (lang == null){
                myLog(TAG, "language:null. Skip");
                continue;
            }


            // A null result (file not readable) leaves the language out of the map. An empty list
            // is still stored.
            List<ComponentEntry> componentEntries = parseBuildJsonByLang(lang);
            if (componentEntries != null){
                componentEntryMap.put(lang, componentEntries );
            }
        }
    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see the fully built
     * instance after the constructor's parsing completes.
     */
    public static ComponentEntryMgr instance() {
        if (mManager == null) {
            synchronized (ComponentEntryMgr.class) {
                if (mManager == null) {
                    mManager = new ComponentEntryMgr();
                }
            }
        }
        return mManager;
    }

    private void myLog(String TAG, String msg){
        Logger.d(TAG, msg);
    }


    @Deprecated
    private void parseAnnounceJson(){
        // Created before any early return, so parseComponent can always call get() on it even when
        // announce.json is absent.
        mClassEntryMap = new HashMap<>();

        if (configFactory == null){
            return ;
        }

        Map<String, Object>mapAnnounce = configFactory.getMapByPath("app/announce.json");
        if (mapAnnounce == null) {
            myLog(TAG, "announce.json not found!!!");
            return ;
        }

        ArrayList<Map<String, Object>>listNative = (ArrayList<Map<String, Object>>)mapAnnounce.get("native");
        if (listNative == null){
            return ;
        }

        for (Map<String, Object>mapNative : listNative){
            if (mapNative == null){
                continue;
            }
            String classEntry = (String)mapNative.get("android");
            if (classEntry == null){
                continue;
            }

            Map<String, String>map = (Map<String, String>)mapNative.get("component");
            String componentName = map.get("name");
            String namespace = map.get("namespace");
            // For example, namespace "com.nd" and name "im" give key "com.nd.im", the same form
            // parseComponent builds for its lookup.
            String key = namespace + "." + componentName;
            mClassEntryMap.put(key, classEntry);
        }
    }

    private List<ComponentEntry>parseBuildJsonByLang(String lang){
        // For example, lang "zh-CN" reads "zh-CN/components/build.json".
        String key = lang + "/components/build.json";
        ArrayList<Map<String, Object>>listComponent = (ArrayList<Map<String, Object>>)configFactory.getListByPath(key);
        if (listComponent == null){
            myLog(TAG, "configFactory["+key+"] return null");
            return null;
        }
        List<ComponentEntry>componentEntries = new ArrayList<>() ;
        // Skips null items, non-map items and components that fail validation, so the result holds
        // only valid entries and may be empty.
        for (Object obj : listComponent){
            if (obj == null){
                myLog(TAG, "[parseBuildJsonByLang] object is null");
                continue;
            }

            if (!(obj instanceof Map)){
                myLog(TAG, "[parseBuildJsonByLang] object is not a map");
                continue;
            }

            ComponentEntry componentEntry = parseComponent((Map<String, Object>)obj);
            if (componentEntry == null){
                myLog(TAG, "null componentEntry");
                continue;
            }
            componentEntries.add(componentEntry);
        }
        return componentEntries;
    }

    /**
     * Requires non-empty component.name and component.namespace, and returns null otherwise. Each
     * key of the optional "event" map is an event name whose value is a list of handler maps, and
     * every map item becomes one HandlerEventInfo.
     */
    private ComponentEntry parseComponent(Map<String, Object>mapRootComponent){
        if (mapRootComponent == null){
            myLog(TAG, "[parseComponent] input arg(map) is null");
            return null;
        }

        EasyMapVisitor visitor = new EasyMapVisitor(mapRootComponent);

        String name = visitor.begin().path("component").path("name").getString();
        if (TextUtils.isEmpty(name)){
            myLog(TAG, "[parseComponent] name is invalide");
            return null;
        }

        String namespace = visitor.begin().path("component").path("namespace").getString();
        if (TextUtils.isEmpty(namespace)){
            myLog(TAG, "[parseComponent] namespace is invalide");
            return null;
        }

        List<HandlerEventInfo>listHandler = new ArrayList<>() ;

        Map<String, Object>mapEvent = visitor.begin().path("event").getMap();
        if (mapEvent != null){

            for (String eventName :  mapEvent.keySet()) {
                ArrayList<Object> listEvent = (ArrayList<Object>) mapEvent.get(eventName);
                if (listEvent == null) {
                    continue;
                }
                for (Object objEvent : listEvent) {
                    if (objEvent == null || !(objEvent instanceof Map)) {
                        continue;
                    }
                    Map<String, Object> mapEventImp = (Map<String, Object>) objEvent;
                    HandlerEventInfo handlerEventInfo = parseEvent(eventName, mapEventImp);
                    if (handlerEventInfo != null) {
                        listHandler.add(handlerEventInfo);
                    }
                }
            }
        }

            // The result is null rather than an empty list when no provider maps are present.
            List<ProviderInfo>listProvider= parseProvider(mapRootComponent.get("providers"));

            Map<String, Object>propertiesList = (Map<String, Object>) mapRootComponent.get("properties");

            String key = namespace + "." + name;
            String entry = mClassEntryMap.get(key);

            // Components with no announce.json mapping get an empty entry class instead of null.
            if (entry == null){
                entry = "";
            }

        ComponentEntry componentEntry = new ComponentEntry(namespace, name,
                entry, listHandler, listProvider, propertiesList);

        return componentEntry;

    }

    /**
     * The event name comes from the outer map key. The handler string and the target id
     * ("namespace.name" of the handler's own component block) come from the item.
     */
    private HandlerEventInfo parseEvent(String eventName, Map<String, Object>mapEventImp){
        HandlerEventInfo handlerEventInfo = new HandlerEventInfo();
        EasyMapVisitor visitor = new EasyMapVisitor(mapEventImp);
        handlerEventInfo.setmWantReristerEventName(eventName);
        String handlerQueue = visitor.begin().path("handler").getString();
        handlerEventInfo.setHandlerEventDealWithMethod(handlerQueue);
        Object objSync = mapEventImp.get("sync");
        // sync defaults to "1" when absent. Only a value whose string form is exactly "1"
        // registers synchronously, so 1 or "1" gives true and 0 or "0" gives false.
        String sync = "1";
        if (objSync != null){
            sync = objSync.toString();
        }
        boolean isSync = sync.equals("1") ? true : false;
        handlerEventInfo.setIsSyncRegister(isSync);
        String strNamespace = visitor.begin().path("component").path("namespace").getString();
        String strName = visitor.begin().path("component").path("name").getString();
        handlerEventInfo.setWantReristerId(strNamespace + "." + strName);
        return handlerEventInfo;
    }

    private List<ProviderInfo> parseProvider(Object obj){
        List<ProviderInfo>providerList = null;
        if (obj != null && obj instanceof ArrayList){
            ArrayList<Object> providerImpList = (ArrayList<Object>)obj ;
            for(Object objImp : providerImpList){
                if (objImp == null || !(objImp instanceof Map)){
                    continue;
                }
                Map<String, Object>map = (Map<String, Object>) objImp;
                ProviderInfo providerInfo = new ProviderInfo();

                String providerName = (String)map.get("name");
                providerInfo.setProviderName(providerName);
                ArrayList<String> filterList = (ArrayList<String>) map.get("filter");
                // The filter list is set only when it has at least one element; otherwise the
                // ProviderInfo keeps whatever default it has.
                if(filterList != null && filterList.size() > 0){
                  providerInfo.setFilterList(filterList);
                }
                if (providerList == null){
                    providerList = new ArrayList<>();
                }
                providerList.add(providerInfo);
            }
        }
        return providerList;
    }

    /**
     * Returns null for null or blank input, and also for a language that was never parsed.
     */
    public List<ComponentEntry> getComponentEntryList(String language){
        if (language == null || language.trim().length() <= 0){
            return null;
        }
        return componentEntryMap.get(language);
    }
}
