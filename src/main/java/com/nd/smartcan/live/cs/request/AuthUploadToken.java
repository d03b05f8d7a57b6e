/*
 * Supplies upload tokens to the content base's IGetToken callback by posting a
 * GetAuthUploadRequest through GetAuthUploadDao and converting the reply to a TokenInfo. It also
 * wraps one GetAuthUploadResp, from which the destination path and service name are read; getToken
 * neither reads nor updates that wrapped response.
 */
package com.nd.smartcan.live.cs.request;

import androidx.annotation.Keep;

import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.cs.GetAuthUploadDao;
import com.nd.smartcan.live.cs.response.GetAuthUploadResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;

/**
 *
 * 跟 cs 获取 token
 */
@Keep
public class  AuthUploadToken implements IGetToken {
    /**
     * Read by getRemoteDstPath and getServiceName without a null check, so it must be set before
     * either is called.
     */
    private GetAuthUploadResp resp;


    public AuthUploadToken(GetAuthUploadResp resp){
          this.resp = resp;
    }


    public String getRemoteDstPath() {
        return resp.getPath();
    }

    public GetAuthUploadResp getResp() {
        return resp;
    }


    public void setResp(GetAuthUploadResp resp) {
        this.resp = resp;
    }


    public String getServiceName() {
        return resp.returnServiceName();
    }

    @Override
    public TokenInfo getToken(TokenType tokenType, String path, String dentry_id, String params) {
        MarsBaseDao<GetAuthUploadResp,GetAuthUploadRequest> authUploadDao = new GetAuthUploadDao();
        GetAuthUploadRequest request = new GetAuthUploadRequest(tokenType.name());
        request.setDentry_id(dentry_id);
        request.setParams(params);
        request.setPath(path);
        try {
            // post returns the parsed reply directly, so this call holds the calling thread until
            // the reply arrives.
            return authUploadDao.post(request).getTokenInfo();
        } catch (DaoException e) {
            // A DAO failure comes back as a fresh TokenInfo instead of an exception, so the caller
            // sees the failure only as a TokenInfo with no values filled in here.
            return new TokenInfo();
        }
     }



}
