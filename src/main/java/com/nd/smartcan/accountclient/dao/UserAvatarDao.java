/*
 * Routes avatar lookups and uploads to the UCAvatar in UCManager's configuration. Each deprecated
 * environment-specific variant ignores the environment and calls the matching general method.
 * getFileFromBytes is a standalone helper that writes a byte array to a path.
 */
package com.nd.smartcan.accountclient.dao;

import android.util.Log;

import com.nd.smartcan.accountclient.UCAvatar;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;

/**
 * 用户头像逻辑实现
 */
public class UserAvatarDao implements UCAvatar {
    private static final String TAG = "UserAvatarDao";

    /**
     * 获取头像信息
     *
     * @param uid        用户唯一标识
     * @param identifier 头像的群组标识
     * @param size       头像尺寸
     * @return 头像地址
     */
    @Override
    public String getAvatar(long uid, String identifier, int size) {
        // The provider is read from the configuration on every call, so a change to it applies to
        // the next lookup. With no provider configured, the result is null.
        UCAvatar avatar = UCManager.getInstance().getConfiguration().getUcAvatar();
        return avatar == null ? null : avatar.getAvatar(uid, identifier, size);
    }

    @Deprecated
    public String getAvatarInEnvAws(long uid, String identifier, int size) {
        // The environment in the method name plays no part, and the result equals getAvatar's.
        return getAvatar(uid, identifier, size);
    }

    @Deprecated
    public String getAvatarInEnvPartyHome(long uid, String identifier, int size) {
        return getAvatar(uid, identifier, size);
    }

    @Deprecated
    public String getAvatarInEnvProduct(long uid, String identifier, int size) {
        return this.getAvatar(uid, identifier, size);
    }

    /**
     * 获取原始头像信息
     *
     * @param uid        用户唯一标识
     * @param identifier 头像的群组标识
     * @return 头像地址
     */
    @Override
    public String getRealAvatar(long uid, String identifier) {
        UCAvatar avatar = UCManager.getInstance().getConfiguration().getUcAvatar();
        // As with getAvatar, a missing provider gives null rather than an exception.
        return avatar == null ? null : avatar.getRealAvatar(uid, identifier);
    }

    @Deprecated
    public String getRealAvatarInEnvAws(long uid, String identifier) {
        return getRealAvatar(uid, identifier);
    }

    @Deprecated
    public String getRealAvatarInEnvPartyHome(long uid, String identifier) {
        return getRealAvatar(uid, identifier);
    }

    @Deprecated
    public String getRealAvatarInEnvProduct(long uid, String identifier) {
        return getRealAvatar(uid, identifier);
    }

    @Deprecated
    public String getRealAvatarInEnvPreProduct(long uid, String identifier) {
        return this.getRealAvatar(uid, identifier);
    }

    /**
     * 上传用户头像信息
     *
     * @param uid        用户唯一标识
     * @param binaryData 头像二进制数据
     * @param mineType   MIME类型
     * @return avatarKey
     * @throws ResourceException 上传失败时抛出，其他异常也包装为此类型
     * @throws JSONException     JSON处理出错时抛出
     */
    @Override
    public final String setAvatar(long uid, byte[] binaryData, String mineType) throws ResourceException, JSONException {
        try {
            // Unlike the getters, this does not check for a missing provider. A null provider
            // causes a NullPointerException, which the catch below turns into a ResourceException.
            return UCManager.getInstance().getConfiguration().getUcAvatar().setAvatar(uid, binaryData, mineType);
        }
        catch (Exception e) {
            // Both declared exception types are rethrown unchanged, so callers see the provider's
            // own errors.
            if (e instanceof ResourceException) {
                throw (ResourceException) e;
            }
            if (e instanceof JSONException) {
                throw (JSONException) e;
            }
            // Every other exception becomes a ResourceException with CONNECTOR_ERROR_UNKNOWN, and
            // the original is kept as its cause.
            ResourceException exception = new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN);
            exception.initCause(e);
            throw exception;
        }
    }

    /**
     * byte数组转file
     *
     * @param buf      字节数组
     * @param filePath 存储路径
     * @return File对象
     */
    public static File getFileFromBytes(byte[] buf, String filePath) {
        File ret = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            ret = new File(filePath);
            // Opening the stream creates the file, or empties an existing one before writing.
            fos = new FileOutputStream(ret);
            bos = new BufferedOutputStream(fos);
            bos.write(buf);
        }
        catch (FileNotFoundException e) {
            // Open and write failures are swallowed. The File is still returned, so a returned
            // File does not prove the bytes were written.
            Log.getStackTraceString(e);
        }
        catch (IOException e) {
            Log.getStackTraceString(e);
        }
        finally {
            if (bos != null) {
                try {
                    // Closing the buffered stream flushes the buffer and closes the wrapped file
                    // stream. The second close below then has no effect.
                    bos.close();
                }
                catch (IOException e) {
                    Log.getStackTraceString(e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (IOException e) {
                    Log.getStackTraceString(e);
                }
            }
        }
        // The File is returned whenever filePath is non-null, even if writing failed.
        return ret;
    }
}
