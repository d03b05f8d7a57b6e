/*
 * Checks whether the files of locally stored light components still match the digests recorded in
 * the verification database, and marks a component dirty when they do not. ASSET and ONLINE
 * components are accepted without checks. For other components, each verify file found under the
 * versioned path needs a database record with the same filename and an equal time/size digest. The
 * first file that fails sets the dirty flag and pushes the updated component to the factory's
 * component list.
 */
package com.nd.smartcan.appfactory.script.hotfix.task;

import android.content.Context;

import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVerificationInfo;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightComponentVerificationDao;
import com.nd.smartcan.appfactory.script.security.SecurityUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 组件校验异步任务
 */
public class LightVerifyComponentAsyncListTask extends NotifyableAsyncListTask<LightComponent, Boolean> {
    private Context mContext;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param list    组件列表
     */
    public LightVerifyComponentAsyncListTask(Context context, List<LightComponent> list) {
        super(list);
        mContext = context;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Boolean doInBackground(LightComponent component) {
        if (component.getLocation() == LightComponent.Location.ASSET || component.getLocation() == LightComponent.Location.ONLINE) {
            return true;
        }
        // 检查数据库中是否有该组件的验证信息
        HashMap<String, Object> searchConditions = new HashMap<String, Object>() {{
            put("componentId", component.getComponentId());
            put("type", component.getType());
        }};
        List<LightVerificationInfo> list = LightComponentVerificationDao.getInstance().query(searchConditions);
        List<String> files = Path.searchVerifyFile(Path.getPath(mContext,component.getComponentId(), component.getType(), component.getLocation(), component.getCreateTime()));
        for (String file : files) {
            // A file with no matching record counts as tampered, so any verify file on disk marks
            // the component dirty when the query returns no records.
            boolean isDirty = true;
            for (LightVerificationInfo info : list) {
                if (info.getFileName().equals(file)) {
                    String fileMd5 = SecurityUtils.getFileMd5ByTimeAndSize(file);
                    if (fileMd5.equals(info.getMd5())) {
                        isDirty = false;
                        break;
                    }
                }
            }
            if (isDirty) {
                component.setDirty(true);
                String msg = component.getComponentId() + "组件被篡改,更新时间:" + component.getCreateTime();
                LightAppFactory.getInstance().getLightComponentList().updateWithItem(component, false);
                break;
            }
        }

        // Always returns true; the result of the check is carried by the component's dirty flag.
        return true;
    }

    @Override
    public void finish(LightComponent component, Boolean aBoolean) {
    }
}
