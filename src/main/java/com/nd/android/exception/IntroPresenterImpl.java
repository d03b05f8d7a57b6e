/*
 * Collects business exceptions in a shared static list while enabled and posts them as one JSON
 * array to the address given to a. report stores the exception first, so a disabled collector
 * neither stores nor sends. A failed post keeps everything for a later try. A successful post
 * removes only the items it sent, so exceptions stored during the post remain.
 * reportStored(Executor) runs the same send on another thread.
 */
package com.nd.android.exception;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业务异常的收集与上报：异常先存下，report 时连同已存的一起发往上报地址（a(host) 设置）。
 * 未启用（setEnabled）时不收集。
 */
public final class IntroPresenterImpl {
    /**
     * Volatile, so a change from setEnabled or a is seen by reporting threads without locking.
     */
    private static volatile boolean enabled;
    private static volatile String host;
    /**
     * 组件 onInit 超过此耗时（毫秒）即上报为慢初始化
     */
    private static final long SLOW_INIT_MILLIS = 1000;
    private static final List<BusinessException> STORED = new ArrayList<>();

    private IntroPresenterImpl() {
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    /**
     * 设置上报地址。
     */
    public static void a(String reportHost) {
        host = reportHost;
    }

    /**
     * 存下异常，等下次上报。
     *
     * @return 是否已存下
     */
    public static boolean storeException(BusinessException exception) {
        if (!enabled || exception == null) {
            return false;
        }
        synchronized (STORED) {
            STORED.add(exception);
        }
        return true;
    }

    /**
     * 上报该异常及已存下的异常；上报失败的留待下次。
     *
     * @return 是否已发出
     */
    public static boolean report(BusinessException exception) {
        // Returns false when disabled or given null, so exceptions stored earlier are not sent
        // then either.
        if (!storeException(exception)) {
            return false;
        }
        return reportStored();
    }

    public static long getSlowInitMillis() {
        return SLOW_INIT_MILLIS;
    }

    /**
     * 在给定线程池上报已存下的异常
     */
    public static void reportStored(java.util.concurrent.Executor executor) {
        // The executor's thread performs the network post, and the outcome is not returned to the
        // caller.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                reportStored();
            }
        });
    }

    private static boolean reportStored() {
        // Without an address nothing is posted and the stored exceptions stay.
        if (host == null) {
            return false;
        }
        List<BusinessException> pending;
        synchronized (STORED) {
            // Copies under the lock so the slow post runs without holding it while other threads
            // keep storing.
            pending = new ArrayList<>(STORED);
        }
        List<Map<String, Object>> items = new ArrayList<>();
        for (BusinessException e : pending) {
            Map<String, Object> item = new HashMap<>();
            item.put("logger", e.getLogger());
            item.put("error_code", e.getErrorCode());
            item.put("message", e.getMessage());
            item.put("level", e.getLevel());
            item.put("trace_id", e.getTraceId());
            item.put("error_stack", e.getErrorStack());
            item.put("extras", e.getExtras());
            items.add(item);
        }
        try {
            ClientResource resource = new ClientResource(host);
            resource.addField(JsonUtils.list2jsonStr(items));
            resource.post();
        } catch (ResourceException | IOException e) {
            // On failure the list is left untouched, so these items go out with the next report.
            return false;
        }
        synchronized (STORED) {
            STORED.removeAll(pending);
        }
        return true;
    }
}
