/*
 * Moves a component's staged ".tmp" folder to a folder named after its creation time under the
 * data directory. It then registers that version in memory and stores per-file digests in the
 * verification database. run looks up the updating entry by id, renames the folder, replaces the
 * in-memory component with a DATA one, writes the verify records and finally drops the updating
 * entry. It depends on LightDownloadAsyncListTask having staged ".tmp" and added the entry first.
 */
package com.nd.smartcan.appfactory.script.hotfix.task;

import android.content.Context;
import android.util.JsonReader;

import com.nd.smartcan.appfactory.script.common.Path;
import com.nd.smartcan.appfactory.script.hotfix.LightAppFactory;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightVerificationInfo;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightComponentVerificationDao;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;

/**
 * 重命名文件夹
 */
public class RenameTask implements Runnable {
    
    private static final String TAG = "RenameTask";

    /**
     * componentId and type come from the constructor and key the in-memory component and the
     * database records. The rename path uses the updating entry's own type.
     */
    private String componentId;
    private int type;
    private Context mContext;

    RenameTask(Context context, String id, int type) {
        componentId = id;
        this.type = type;
        mContext = context;
    }

    /**
     * 重命名文件名
     *
     * @param component
     * @throws IOException
     */
    private String rename(LightUpdatingComponent component) throws IOException {
        //Data目录
        String componentPath = Path.getComponentPath(mContext,componentId, component.getType(), LightComponent.Location.DATA);
        //Tmp 文件
        String tempPath = componentPath + File.separator + ".tmp";
        // With no staged folder this returns null, and run then changes nothing.
        File tempDir = new File(tempPath);
        if (!tempDir.exists()) {
            String msg = tempPath + " is not exists";
            return null;
        }
        //移动目录
        File dest = new File(componentPath, String.valueOf(component.getCreateTime()));
        // An existing folder for the same version is removed so the rename can take its name.
        if (dest.exists()) {
            FileUtils.forceDelete(dest);
        }
        if (tempDir.renameTo(dest)) {
            return dest.getPath();
        }
        return null;
    }

    /**
     * 更新验证信息
     *
     * @param component 待更新的组件
     * @throws JSONException
     * @throws IOException
     */
    private void updateVerifyInfo(LightUpdatingComponent component, String fileCachePath) throws JSONException, IOException {
        // fileMd5 holds a JSON object of relative path to digest. Each pair becomes a record with
        // an absolute filename under the new folder; for example "js/a.js" with a dest of
        // ".../100" gives ".../100/js/a.js".
        JsonReader reader = new JsonReader(new StringReader(component.getFileMd5()));
        reader.beginObject();
        while (reader.hasNext()) {
            String fileName = reader.nextName();
            String fileMd5 = reader.nextString();
            LightVerificationInfo v = new LightVerificationInfo();
            v.setComponentId(componentId);
            v.setType(type);
            v.setFileName(fileCachePath + File.separator + fileName);
            v.setMd5(fileMd5);
            // The filename is the record id, so an existing record is updated and a new one is
            // inserted.
            LightVerificationInfo temp = LightComponentVerificationDao.getInstance().queryForId(v.getFileName());
            if (temp != null) {
                LightComponentVerificationDao.getInstance().update(v);
            } else {
                LightComponentVerificationDao.getInstance().insert(v);
            }
        }
    }

    @Override
    public void run() {
        // Without an updating entry for this id there is nothing to apply.
        LightUpdatingComponent updatingComponent = LightAppFactory.getInstance().getLightUpdatingComponentList().get(componentId);
        if (updatingComponent == null) {
            return;
        }
        try {
            String tempDir = rename(updatingComponent);
            // The updating entry is removed only after the verify records are written; an
            // exception there leaves it in the list while the in-memory component already points
            // at the new DATA version.
            if (tempDir != null) {
                // 更新内存
                LightComponent component = new LightComponent(componentId, type, updatingComponent.getCreateTime(), LightComponent.Location.DATA, updatingComponent.getHost());
                LightAppFactory.getInstance().getLightComponentList().updateWithItem(component, false);

                // 更新数据库
                updateVerifyInfo(updatingComponent, tempDir);
                // 更新列表
                LightAppFactory.getInstance().getLightUpdatingComponentList().remove(componentId);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
