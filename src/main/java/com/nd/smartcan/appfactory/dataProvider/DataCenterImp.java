/*
 * Keeps two independent registries, one for key-value providers and one for list providers, each
 * made of a name-to-provider map plus a second map from filter string to the names of providers
 * that declared it. Providers are added by name after validation, and a repeated name is ignored
 * with a warning. Every name or filter lookup first asks AppFactory for the component ids tied to
 * that name or filter and lazily initializes them, and only then reads the maps. onDestroy empties
 * all four maps at once.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataProvider;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据中心接口的实现类
 */
public class DataCenterImp implements IDataCenter {

    private static final String TAG = "DataCenterImp";

    /**
     * Provider name to provider; a name is put here before it is indexed by filter, so every name
     * in the filter lists resolves here.
     */
    private volatile HashMap<String, KvDataProviderBase> mKvMap = new HashMap<String, KvDataProviderBase>();
    /**
     * Filter string to provider names in registration order; a name is added once for each time
     * its provider lists that filter, so a filter listed twice yields the provider twice in query
     * results.
     */
    private volatile HashMap<String, List<String>> mkvFilterNameMap = new HashMap<String, List<String>>();

    private volatile HashMap<String, ListDataProviderBase> mListMap = new HashMap<String, ListDataProviderBase>();
    private volatile HashMap<String, List<String>> mListFilterNameMap = new HashMap<String, List<String>>();

    /**
     * Throws IllegalStateException for a null provider or, through checkParamValid, for a name
     * without a dot or a non-null filter without a dot; validation runs before the duplicate
     * check, so an invalid provider throws even if its name is already taken.
     */
    public void addKvDataProvider( KvDataProviderBase provider ) {
        if (provider == null){
            throw new IllegalStateException("传入的参数是null");
        }

        String name = provider.getProviderName();
        String log = "addKvDataProvider name="+name;

        // 1. 如果传入的参数都是合法的，那么就实现功能。否则就直接报错
        List<String> filterList = provider.getProviderFilter();
        DataProviderUtils.checkParamValid( name,filterList );

        // A duplicate name keeps the first provider and its filter entries; the new provider is
        // not indexed at all.
        if ( mKvMap.containsKey(name ) ){
            Logger.w(TAG, "getProviderName 已经有同样的值存在（不允许重复），请重新定义一个 "+name );
            return ;
        }

        mKvMap.put(name, provider);

        if ( filterList != null ){

            for(String ft : filterList){
                // Only null filters reach this skip, since checkParamValid already rejects an
                // empty string for lacking a dot.
                if ( !TextUtils.isEmpty(ft) ){

                    // The list is created by the first provider for a filter; later providers
                    // append to the same list.
                    List<String> fList = mkvFilterNameMap.get( ft );
                    if ( fList == null ){
                        fList = new ArrayList<String>();
                        mkvFilterNameMap.put( ft,fList );
                    }

                    fList.add( name );; // 维护第二个键值对关系

                }
            }
        }

    }

    /**
     * Same steps as addKvDataProvider against the list-side maps; kv and list names are checked
     * separately, so one name may exist in both.
     */
    public void addListDataProvider( ListDataProviderBase provider){

        if ( provider == null){
            throw new IllegalStateException("传入的参数是null");
        }

        String name = provider.getProviderName();
        String log = "addListDataProvider name="+name;

        // 1. 如果传入的参数都是合法的，那么就实现功能。否则就直接报错
        List<String> filterList = provider.getProviderFilter();
        DataProviderUtils.checkParamValid( name,filterList );

        if (mListMap.containsKey(name)){
            Logger.w(TAG, "getProviderName 已经有同样的值存在（不允许重复），请重新定义一个 " + name);
            return;
        }
        mListMap.put(name,provider);

        if ( filterList != null ){

            for(String ft : filterList){
                if ( !TextUtils.isEmpty(ft) ){

                    List<String> fList = mListFilterNameMap.get( ft );
                    if ( fList == null ){
                        fList = new ArrayList<String>();
                        mListFilterNameMap.put( ft,fList );
                    }

                    fList.add( name );; // 维护第二个键值对关系

                }
            }
        }

    }

    /**
     * Initializes the given component unconditionally, then runs the name lookup, which may also
     * initialize the component AppFactory maps to the name.
     */
    @Deprecated
    @Override
    public IKvDataProvider getKvProvider(String name, String componentId) {

        // 驱动插件初始化
        LazyInitUtils.initComponent(componentId);
        return getKvProvider(name);
    }

    @Override
    public IKvDataProvider getKvProvider(String name) {

        // An empty name returns null before AppFactory is consulted.
        if ( TextUtils.isEmpty(name) ){
            return null ;
        }

        // 通过name找到对应的插件id
        String componentId = AppFactory.instance().getComIdByProviderName(name);

        // A name with no known component skips initialization but still reads the map, returning
        // null if nothing was registered under it.
        if (!TextUtils.isEmpty(componentId)) {
            LazyInitUtils.initComponent(componentId);
        }

        KvDataProviderBase ret = mKvMap.get(name);

        return ret;
    }

    @Deprecated
    @Override
    public IListDataProvider getListProvider(String name, String componentId) {
            // 驱动插件初始化
            LazyInitUtils.initComponent(componentId);
            return getListProvider(name);
    }

    @Override
    public IListDataProvider getListProvider(String name) {

        if ( TextUtils.isEmpty(name) ){
            return null ;
        }

        // 驱动插件初始化
        String componentId = AppFactory.instance().getComIdByProviderName(name);

        if (!TextUtils.isEmpty(componentId)) {
            LazyInitUtils.initComponent(componentId);
        }

        return mListMap.get(name);
    }

    /**
     * Drops only the references; the providers' own onDestroy is not called here.
     */
    public void onDestroy(){

        mKvMap.clear();
        mkvFilterNameMap.clear();

        mListMap.clear();
        mListFilterNameMap.clear();

    }

    @Deprecated
    @Override
    public List<IKvDataProvider> queryKvProviderByFilter( final String filterName, String componentId ) {

        // 1. 开始调用componentId
        LazyInitUtils.initComponent( componentId );

        return queryKvProviderByFilter( filterName );
    }

    @Override
    public List<IKvDataProvider> queryKvProviderByFilter( final String filterName ) {

        // Returns null for an empty filter; otherwise every component AppFactory links to the
        // filter is initialized in turn before the index is read.
        if ( TextUtils.isEmpty(filterName) ){
            return null;
        }

        List<String> componentList = AppFactory.instance().getComIdListByProviderFilter( filterName );
        // 驱动插件初始化
        if (componentList!=null && componentList.size()>0) {

            for(String componentId : componentList ){
                LazyInitUtils.initComponent(componentId);
            }
        }

        // null when no provider declared this filter; otherwise a new list in registration order,
        // so callers can change it without touching the index.
        List<String> nameList =  mkvFilterNameMap.get(filterName);
        if ( nameList != null){
            List<IKvDataProvider> iKvDataProviderList = new ArrayList<IKvDataProvider>();

            for ( String name : nameList ){
                iKvDataProviderList.add( mKvMap.get(name) );
            }

            return iKvDataProviderList;
        }

        return null;
    }

    @Deprecated
    @Override
    public List<IListDataProvider> queryListProviderByFilter(final String filterName, String componentId) {

        // 1. 开始调用componentId
        LazyInitUtils.initComponent( componentId );

        return queryListProviderByFilter(filterName);

    }

    @Override
    public List<IListDataProvider> queryListProviderByFilter(final String filterName) {

        if ( TextUtils.isEmpty(filterName) ){
            return null;
        }

        List<String> componentList = AppFactory.instance().getComIdListByProviderFilter( filterName );
        // 驱动插件初始化
        if (componentList!=null && componentList.size()>0) {

            for(String componentId : componentList ){
                LazyInitUtils.initComponent(componentId);
            }
        }

        // Mirrors the kv query: null for an unknown filter, else a fresh list of the matching list
        // providers.
        List<String> nameList = mListFilterNameMap.get( filterName );
        if ( nameList != null ){

            List<IListDataProvider> iListDataProviderList = new ArrayList<IListDataProvider>();

            for ( String name : nameList ){
                iListDataProviderList.add( mListMap.get(name) );
            }
            return iListDataProviderList;
        }

        return null;
    }
}
