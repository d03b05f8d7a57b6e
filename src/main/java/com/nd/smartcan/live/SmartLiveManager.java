/*
 * Enum singleton of helpers the live UI calls into: organisation and user pickers, the current
 * user and organisation ids, avatar and image loading with Glide, the photo picker and a
 * share-menu broadcast. The pickers parse their numeric string arguments and hand them to
 * OrgSelectActivity, and results come back through the ICallBackListener. User data comes from
 * UCManager, which SmartLiveClient.initSdk configures.
 */
package com.nd.smartcan.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.sdp.android.common.ui.avatar.url.AvatarUrlProvider;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.live.ui.activity.OrgSelectActivity;

import java.util.ArrayList;

public enum SmartLiveManager {

    /**
     * The single instance; callers use SmartLiveManager.instance for the non-static methods.
     */
    instance;


    private static final String COMPONENT_KEY_LIVE_PUSH = "com.nd.sdp.component.videolivepush";


    private static final String COMPONENT_KEY_IM = "com.nd.social.im";


    public void startEditLive(Context context, String threadId) {

    }


    /** 用户查询接口 **/

    public void queryUser(String keyword, int skip, int size, ICallBackListener listener) {

    }

    /**
     * 选组织：title 为页面标题，select 为已选的 id（"a,b,"），至多选 max 个；所选以 "nodeIds" 交回。
     */
    public void queryOrgs(String title, String select, String max, ICallBackListener listener) {
        // Organisation mode starts at node 0 with no keyword. max must be a decimal string, since
        // Integer.parseInt throws NumberFormatException otherwise; for example, "3" allows three
        // picks.
        OrgSelectActivity.startForResult(listener, title, OrgSelectActivity.NODE_IDS, 0, "", select, Integer.parseInt(max));
    }

    /**
     * 选人：列出所在机构节点 nodeId（0 为整个机构）的用户，有 keyword 时按名字搜索；所选以 "uids" 交回。
     */
    public void queryUsers(String title, String keyword, String max, String nodeId, String select, ICallBackListener listener) {
        // nodeId and max are parsed from strings, so both must hold decimal numbers, e.g. nodeId
        // "0" and max "5".
        OrgSelectActivity.startForResult(listener, title, OrgSelectActivity.UIDS, Long.parseLong(nodeId), keyword, select, Integer.parseInt(max));
    }


    public long getCurrentUserID() {

        // Needs a signed-in UC user, because the current user is dereferenced directly.
        return UCManager.getInstance().getCurrentUser().getUserId();
    }

    /**
     * 获取当前用户所属机构ID，获取失败返回0
     */
    public long getOrgID() {
        long orgId = 0;
        try {

            // Prefers the organisation on the user object and falls back to the one in the user
            // info when that is null.
            Organization iOrganization = UCManager.getInstance().getCurrentUser().getUser().getOrganization();
            if (iOrganization == null) {
                iOrganization = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization();
            }

            if (iOrganization != null) {
                orgId = iOrganization.getOrgId();
            }


        } catch (DaoException e) {
            // Either exception gives the same 0 as having no organisation, so callers cannot tell
            // a failure from a user with no organisation.
            orgId = 0;
        } catch (AccountException e) {
            orgId = 0;
        }

        return orgId;
    }


    /**
     * 组件设置加载头像
     **/
    public static void displayUserHeadImage(ImageView avatar, long userId, int size) {


        // The numeric user id is passed to the avatar provider as its decimal string, together
        // with size.
        String url = new AvatarUrlProvider().getUrl("" + userId, size);

        // The avatar is cropped to a circle and shown without the fade animation, with the round
        // default avatar until it loads.
        Glide.with(AppContextUtils.getContext()).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).dontAnimate().placeholder(R.drawable
                .live_avatar_ic_circle_default).into(avatar);

    }

    /**
     * 组件设置加载图片
     **/
    public static void displayImage(ImageView view, String url, int defaultRes) {

        // Same as displayUserHeadImage but without the crop, and with the caller's placeholder
        // resource.
        Glide.with(AppContextUtils.getContext()).load(url).dontAnimate().placeholder(defaultRes).into(view);


    }

    /**
     * 获取本地文件的显示路径
     **/
    public String getLocalDisplayPath(String path) {

        return "file://" + path;
    }




    /** 打开图片选择器 **/
    public void startPhotoPicker(Activity activity, int multipleMaxCount, ArrayList<String> async, int requestCode) {
        // Preselected images come from async, and the camera entry and original-size option are
        // hidden. The result returns to the activity under requestCode.
        PhotoPickerActivity.startWithConfig(activity, requestCode,
                new PickerConfig.Builder()
                        .maxCount(multipleMaxCount)
                        .selectImages(async)
                        .showCamera(false)
                        .needOriginal(false)
                        .doneTextRes(R.string.live_common_confirm)
                        .build());
    }



    /**
     * 发送分享菜单事件（SocialShare）
     **/
    public static void sendSocialTriggerEvent(Context context, String title, String shareContent, String shareImageUrl, String url, String threadId) {
        // Sent through LocalBroadcastManager, so only receivers registered in this process for the
        // event_socialshare_present_menu action get the title, content, image URL and link.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("event_socialshare_present_menu");
        intent.putExtra("shareTitle", title);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("shareImgURL", shareImageUrl);
        intent.putExtra("shareJumpWebURL", url);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
