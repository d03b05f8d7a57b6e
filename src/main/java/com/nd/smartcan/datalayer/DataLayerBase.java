/*
 * Keeps named data sources in insertion order and, on request, starts an asynchronous fetch on all
 * of them at once. A shared counter starts at the number of sources, and each source's done
 * callback lowers it by one. The callback that brings it to zero posts the caller's block to the
 * main thread. With no sources, the block is posted at once.
 */
package com.nd.smartcan.datalayer;

import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.datalayer.interfaces.IDataLayer;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据层：按名字持有数据源；retrieveDataAsync 让每个数据源取第一页，全部完成后在主线程执行回调。
 */
public class DataLayerBase implements IDataLayer {
    private final Map<String, IDataSource> mDataSources = new LinkedHashMap<String, IDataSource>();

    @Override
    public void addDataSource(String name, IDataSource dataSource) {
        // Adding a second source under an existing name replaces the first.
        mDataSources.put(name, dataSource);
    }

    @Override
    public IDataSource dataSourceForName(String name) {
        return mDataSources.get(name);
    }

    @Override
    public void retrieveDataAsync(final VoidBlock block) {
        // The counter is set from this copy, so it matches exactly the sources started here.
        final List<IDataSource> sources = new ArrayList<IDataSource>(mDataSources.values());
        final Handler main = new Handler(Looper.getMainLooper());
        final AtomicInteger left = new AtomicInteger(sources.size());
        if (sources.isEmpty()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (block != null) {
                        block.triggerBlock();
                    }
                }
            });
            return;
        }
        for (IDataSource source : sources) {
            source.retrieveDataAsync(new IDataSource.IDataSourceRetrieveListener() {
                @Override
                public void onCacheDataRetrieve(IDataSource dataSource, IDataResult result, boolean isExpire, Exception e) {
                }

                @Override
                public void done(IDataSource dataSource) {
                    // The block fires when the number of done calls equals the source count, so
                    // three sources need three calls. A null block still counts down but posts
                    // nothing.
                    if (left.decrementAndGet() == 0 && block != null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                block.triggerBlock();
                            }
                        });
                    }
                }
            }, false);
        }
    }
}
