/*
 * For each LightUpdatingComponent, runs a RenameTask synchronously on the worker thread to move
 * the staged ".tmp" folder into place. doInBackground reports true whether or not RenameTask found
 * anything to apply.
 */
package com.nd.smartcan.appfactory.script.hotfix.task;

import android.content.Context;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;

import java.util.List;

/**
 * 重命名任务执行器
 */
public class LightRenameAsyncListTask extends NotifyableAsyncListTask<LightUpdatingComponent, Boolean> {

    Context mContext;
    /**
     * 构造方法
     *
     * @param result 更新组件组
     */
    public LightRenameAsyncListTask(Context context, List<LightUpdatingComponent> result) {
        super(result);
        mContext = context;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Boolean doInBackground(LightUpdatingComponent para) {
        Runnable task = new RenameTask(mContext, para.getComponentId(), para.getType());
        task.run();
        return true;
    }

    @Override
    public void finish(LightUpdatingComponent entity, Boolean aBoolean) {
    }
}
