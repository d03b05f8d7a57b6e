/*
 * Decides whether the stored light-component data matches the installed app build, and rebuilds it
 * when it does not. getReinstallState compares the versionCode saved under the "version"
 * preferences with the package's current versionCode and returns one constant. prepare, called on
 * that constant, clears the component tables on a version change. It then loads the preset
 * components parsed from the app factory's JSON data and saves the current versionCode, so the
 * next check returns EQUAL. compareAndReplace instead merges preset components into existing rows
 * without clearing them.
 */
package com.nd.smartcan.appfactory.script.hotfix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.dao.ComponentJsonBean;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightComponentDao;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightComponentVerificationDao;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightUpdatingComponentDao;
import com.nd.smartcan.appfactory.utils.Json2JavaUtil;
import com.nd.smartcan.frame.dao.OrmDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 脚本热修复 - 轻应用重装状态
 */
@SuppressWarnings("unused")
public enum ReinstallState {
    NEWER,//更高版本
    OLDER,//更低版本
    EQUAL,//相同版本
    NONE;  //未安装

    /**
     * 清空数据库
     */
    private void clearDb() {
        // Empties all three tables so that rows left by the previous build are gone before the
        // presets are reloaded.
        LightComponentDao.getInstance().clear();
        LightUpdatingComponentDao.getInstance().clear();
        LightComponentVerificationDao.getInstance().clear();
    }

    /**
     * 对比两个LightComponent List，并将全局lightComponentLital中存在的，但较老的LightComponent
     * 更新到数据库，而本地数据库中没有的LightComponent则加入数据库中。
     *
     * @param lightComponentList
     * @param presetLightComponentList
     */
    private void compareAndReplace(List<LightComponent> lightComponentList, List<LightComponent> presetLightComponentList) {
        OrmDao<LightComponent, String> lightComponentDao = LightComponentDao.getInstance();
        List<LightComponent> lightComponentToInsert = new ArrayList<LightComponent>();
        // Set when the current preset matched a stored row and reset at the end of each outer
        // pass, so a match for one preset does not hide the next one.
        boolean find = false;
        for (LightComponent presetLightComponent : presetLightComponentList) {
            for (LightComponent lightComponent : lightComponentList) {
                if (lightComponent.getComponentId().equals(presetLightComponent.getComponentId()) &&
                        lightComponent.getType() == presetLightComponent.getType()) {
                    // A matching stored row is overwritten when it still comes from the assets or
                    // is older; for example stored createTime 100 against preset 200 updates,
                    // while stored 300 against preset 200 keeps the stored row.
                    if (lightComponent.getLocation() == LightComponent.Location.ASSET
                            || lightComponent.getCreateTime() < presetLightComponent.getCreateTime()) {
                        lightComponentDao.update(presetLightComponent);//更新轻组件
                    }
                    find = true;
                    break;
                }
            }
            if (!find) {
                lightComponentToInsert.add(presetLightComponent);
            }
            find = false;
        }

        try {
            // Unmatched presets are inserted in one batch after the scan; a SQLException is only
            // printed, so rows already updated above stay changed.
            lightComponentDao.insert(lightComponentToInsert, false);//添加没有的组建
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Asset中的预置轻应用。
     *
     * @param context
     * @return
     */
    private List<LightComponent> getAssetLightComponentList(Context context) {
        final List<LightComponent> lightComponentList = new ArrayList<LightComponent>();
        final Map<String, ComponentJsonBean> map = Json2JavaUtil.presetComponentToBeanMap(AppFactory.instance().getJsonFactory());
        for (Map.Entry<String, ComponentJsonBean> entry : map.entrySet()) {
            ComponentJsonBean bean = entry.getValue();
            LightComponent component = LightComponent.valueOf(bean);
            // Beans that LightComponent.valueOf cannot convert yield null and are skipped; the
            // map's keys are not used.
            if (null != component) {
                lightComponentList.add(component);
            }
        }
        return lightComponentList;
    }

    /**
     * 获取应用安装状态，根据保存的兵新版本号与当前版本号比较
     *
     * @param context
     * @return
     */
    public static ReinstallState getReinstallState(Context context) {

        int lastVersionCode = 0;
        int currentVersionCode = 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences("version", Context.MODE_PRIVATE);
        // 0 is the default when nothing was saved, which is what marks a first install as NONE.
        lastVersionCode = sharedPreferences.getInt("versionCode", 0);

        try {
            // If the package lookup fails, currentVersionCode stays 0, so any saved version
            // compares as greater and OLDER is returned.
            currentVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (lastVersionCode == 0) {
            return NONE;
        } else if (lastVersionCode > currentVersionCode) {
            return OLDER;
        } else if (lastVersionCode < currentVersionCode) {
            return NEWER;
        } else {
            return EQUAL;
        }
    }


    /**
     * 写当前版本号到preference中。
     *
     * @param context
     */
    private void writeVersionToPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("version", Context.MODE_PRIVATE);
        //获取app版本是以数字-version_code的形式存储的
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionCode;
            // commit writes synchronously; when the package lookup throws, nothing is saved, and
            // the next launch reports the same state and repeats the preparation.
            sharedPreferences.edit().putInt("versionCode", versionCode).commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据安装状态准备轻应用数据：版本变化时先清空数据库，
     * 然后导入预置轻应用并写当前版本号到preference中。
     * 版本相同时不做处理。
     *
     * @param context
     * @throws SQLException
     */
    public void prepare(Context context) throws SQLException {
        // The cases fall through on purpose: NEWER and OLDER clear the tables and then run the
        // NONE steps, and NONE falls into EQUAL only to reach the break.
        switch (this) {
            case NEWER:
            case OLDER:
                clearDb();//先清空数据库
            case NONE://第一次安装，一定会进入这里
                List<LightComponent> list = getAssetLightComponentList(context);//读取预装列表
                // An empty preset list skips the insert, but the version is still written below.
                if (!list.isEmpty()) {
                    LightComponentDao.getInstance().addLightComponentList(list);//如果asset中有预置应用，就更新至数据库中
                }
                writeVersionToPreferences(context);
            case EQUAL: //nothing
                break;
        }
    }

}
