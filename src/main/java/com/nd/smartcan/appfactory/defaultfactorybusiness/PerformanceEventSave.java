/*
 * Converts queued collection events into ApfEventBean rows and inserts them in batches through
 * ApfEventBeanOrmDao, tagging every row with this instance's session tag and the app version.
 * Before each batch, save runs two cleanups from PerformanceUtils: dropping rows of other versions
 * and trimming stored sessions down to five. A "not_save_tag" event puts the instance into a state
 * where later batches are discarded.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.Context;

import com.nd.android.smartcan.datacollection.EventSave;
import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/**
 * 该类是系统埋点的实现事件存储类
 */
public class PerformanceEventSave implements IPerformSave, EventSave {
    private static final String TAG = PerformanceEventSave.class.getName();
    private ApfEventBeanOrmDao mOrmDao = null;
    private Context mContext = null;
    private String mVersionName; // 版本名称
    private boolean noSave = false; // 是否需要继续保存埋点数据

    // 删除老版本的数据标志
    private boolean deleteOldVersion = false;
    // 删除过量的数据标志
    private boolean deleteOverData = false;

    /**
     * Written into the ua column of every saved row, so each instance's rows form one session;
     * PerformanceUtils.getListPerData recognizes sessions by the "appfactory_per@@" prefix.
     */
    private String currentTag = "appfactory_per@@" + System.currentTimeMillis(); // 依据@@的标识符号，每个实例生成一个

    public PerformanceEventSave(Context mContext) {
        this.mContext = mContext.getApplicationContext();
    }

    @Override
    public String getCurrentTag() {
        return currentTag;
    }

    public void onDestroy() {
        noSave = false;
    }

    @Override
    public void save(Deque<EventInfo> deque) {
        if (this.mOrmDao == null) {
            this.mOrmDao = new ApfEventBeanOrmDao();
        }
        // Each flag turns true only when its delete actually removes rows, so that cleanup is
        // retried on every call until it deletes something.
        if (!deleteOldVersion) {
            this.mVersionName = PerformanceUtils.getVersionName(mContext);
            if (mVersionName != null
                    && mVersionName.trim().length() > 0) {
                deleteOldVersion = PerformanceUtils.deleteOldVersionData(this.mOrmDao, this.mVersionName);
            }
        }
        if (!deleteOverData) {
            deleteOverData = PerformanceUtils.cleanPreData(this.mOrmDao, 5);
        }

        if (deque != null) {
            // The cleanups above still run while saving is disabled; only the conversion and
            // insert are skipped.
            if (noSave) {
                return;
            }
            if (deque.isEmpty()) {
                return;
            }
            List<ApfEventBean> eventBeans = new LinkedList<ApfEventBean>();
            while (!deque.isEmpty()) {
                EventInfo eventInfo = deque.poll();
                if (eventInfo == null) {
                    continue;
                }
                // Stops draining here: events still in the deque stay there, and beans collected
                // before the marker are still inserted below.
                if ("not_save_tag".equals(eventInfo.getEventName())) {
                    noSave = true;
                    break;
                }
                ApfEventBean logEventBean = new ApfEventBean();
                logEventBean.setEventName(eventInfo.getEventName());
                logEventBean.setTraceName(eventInfo.getTraceName());
                logEventBean.setType(eventInfo.getType());
                logEventBean.setExtendInfo(eventInfo.getExtendInfo());
                logEventBean.setCurrentTimeMillis(eventInfo.getCurrentTimeMillis());
                logEventBean.setUa(this.currentTag);
                logEventBean.setVersionName(this.mVersionName);

                // The BEGIN row with upload time "0" marks a session start; getBootList and
                // cleanPreData find sessions through this row.
                if ("app_life_timeend_provider".equals(eventInfo.getEventName())) {
                    logEventBean.setProcess(ApfEventBean.BEGIN);
                    logEventBean.setUploadTime(ApfEventBean.DEFAULT_UPLOAD_TIME);
                } else if ("startApp".equals(eventInfo.getEventName())) {
                    logEventBean.setProcess(ApfEventBean.END);
                }

                eventBeans.add(logEventBean);
            }

            try {
                if (!eventBeans.isEmpty()) {
                    // One batched insert; a failure is only logged, and that batch's events are
                    // lost because they were already polled from the deque.
                    this.mOrmDao.insert(eventBeans, true);
                }
            } catch (Exception e) {
                Logger.w("PerformanceEventSave", "消息插入数据库异常" + e.getMessage());
            }
        } else {
            Logger.w(TAG, "mPendingPostBuff == null");
        }
    }
}
