/*
 * Uploads a user's avatar image to the content service and builds the URL used to fetch an avatar.
 * setAvatar writes the image bytes to a cache file, then uploads that file under a generated path,
 * using an inline token callback that posts to the cs_token endpoint. When the upload returns an
 * entry, its id is sent to the avatar_info endpoint and its path is returned. getAvatar only
 * assembles a query URL from a fixed base address and makes no network call.
 */
package com.nd.sdp.uc.nduc.auth;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.android.common.urlfactory.image.ImageUrlUtils;
import com.nd.smartcan.accountclient.UCAvatar;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 用于获取头像服务器url等等
 */
public class UCAvatarImpl implements UCAvatar {
    private final static String TAG = UCAvatarImpl.class.getSimpleName();

    /**
     * Each call yields a new, unique object path under the avatar server name and the user id; for
     * user 42 it gives "/prod_content_uc_gateway/avatar/42/" plus a random UUID and ".jpg".
     */
    private static String generatePath(long user_id) {
        return "/"
                + getAvatarServerName() + "/"
                + "avatar" + "/"
                + user_id + "/"
                + UUID.randomUUID().toString() + ".jpg";
    }

    /**
     * Writes all of b to outputFile, replacing any existing content. Exceptions are caught and not
     * rethrown, so the caller gets the File even when the write failed or was partial. It is null
     * only if the File constructor itself threw.
     */
    private static File getFileFromBytes(byte[] b, String outputFile) {
        File ret = null;
        BufferedOutputStream stream = null;
        FileOutputStream fstream = null;
        try {
            ret = new File(outputFile);
            fstream = new FileOutputStream(ret);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (FileNotFoundException e) {
            Log.getStackTraceString(e);
        } catch (IOException e) {
            Log.getStackTraceString(e);
        } finally {
            // The buffered stream is closed first so its buffered bytes are flushed to the file
            // stream before that stream is closed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.getStackTraceString(e);
                }
            }
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (IOException e) {
                    Log.getStackTraceString(e);
                }
            }
        }
        return ret;
    }

    @Override
    public String getRealAvatar(long user_id, String size) {
        return null;
    }

    @Override
    public String getAvatar(long user_id, String filename, int size) {
        // UC avatar 地址
        String uc_avatar_addr = getUcBaseUrl();
        String avatarUrl = uc_avatar_addr + "users/" + user_id + "/avatar_url?size=" +
                ImageUrlUtils.getSize(size) + "&ext=" + ImageUrlUtils.getExt();
        return avatarUrl;
    }

    @Override
    public final String setAvatar(long user_id, byte[] pic, String size) throws Exception {
        long cur_user_id = UCManager.getInstance().getCurrentUserId();
        String path = generatePath(cur_user_id);
        // A fixed temp name in the app cache directory, so each call overwrites the previous
        // upload's file.
        String fileName = AppContextUtils.getContext().getCacheDir() + File.separator + "upload_tmp.jpg";
        getFileFromBytes(pic, fileName);

        // The upload client calls this to obtain a token: it posts token_type and params, and adds
        // path and dentry_id only when they are non-empty.
        IGetToken iGetToken = new IGetToken() {
            @Override
            public TokenInfo getToken(TokenType token_type, String path, String dentry_id, String params) throws Exception {
                ClientResource c = new ClientResource("${BaseUrl}/cs_token");
                c.addField("token_type", token_type.toString());
                if (!TextUtils.isEmpty(path)) {
                    c.addField("path", path);
                }
                if (!TextUtils.isEmpty(dentry_id)) {
                    c.addField("dentry_id", dentry_id);
                }
                c.addField("params", params);
                return c.post(TokenInfo.class);
            }
        };

        Dentry dentry = CSClient.uploadCoverByPathSync(getAvatarServerName(),
                fileName, path, "", 1, iGetToken, null);
        String avatarPath = "";
        // The avatar_info PUT runs only after a successful upload, so it is never sent without a
        // dentry id.
        if (null != dentry) {
            ClientResource c1 = new ClientResource("${BaseUrl}/avatar_info");
            String id = dentry.getDentryId().toString();
            c1.addField("dentry_id", id);
            c1.put();
            avatarPath = dentry.getPath();
        }
        return avatarPath;
    }

    private static String getAvatarServerName() {
        return "prod_content_uc_gateway";
    }

    private static String getUcBaseUrl() {
        return "https://uc-gateway.example/v1.1/";
    }

}
