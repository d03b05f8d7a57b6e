/*
 * Variant of MarsBaseDao for chat room endpoints, keeping the inherited verb, reflection and Rx
 * methods but replacing the token handling. Every inherited verb method calls getClientResource,
 * which here reads a separate per-user preferences file. It logs in against the chat room host and
 * sends the token under the imchatroomstoken header. Unlike MarsBaseDao, no sdp-app-id header is
 * added anywhere, and sdp-biz-type is sent only on the login call.
 */
package com.nd.smartcan.live.dao.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.IJsonConverter;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.base.TokenEntity;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * MarsBaseDao is extended as a raw type, so Resp and Req here are this class's own parameters.
 * getTargetClass on a concrete subclass reads the first argument given to ChatRoomBaseDao.
 */
public abstract class ChatRoomBaseDao<Resp extends MarsNetEntity, Req> extends MarsBaseDao {

    @Override
    public String RequestAndSaveToken(SharedPreferences.Editor editor) {
            ClientResource tempClientResource = new ClientResource(
                    getTrueLoginUrl(SmartLiveEnvironment.getChatroomUrlHost()) + "/api/login");
            if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
                tempClientResource.addHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);
            }
            TokenEntity resp = null;
            try {
                resp = (TokenEntity) tempClientResource
                        .post(new IJsonConverter() {
                            @Override
                            public String toJson(Object o) {
                                return null;
                            }
                            @Override
                            public Object toObject(String s) {
                                ObjectMapper objectMapper = new ObjectMapper();
                                try {
                                    return objectMapper.readValue(s,
                                            new TypeReference<TokenEntity>() {
                                            });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return objectMapper;
                                }
                            }
                        });
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        Map<String, Object> tokenMap = new HashMap<>();
        tokenMap.put("server_time", resp.server_time);
        tokenMap.put("token",resp.token);
            if (tokenMap.containsKey("server_time")) {
                Long serverTime = (Long) tokenMap.get("server_time");
                long currTime = System.currentTimeMillis();
                long timeDif = serverTime - currTime;
                editor.putLong("timeDif", timeDif);
            }
            String token = "";
            if (tokenMap.containsKey("token")) {
                token = (String) tokenMap.get("token");
                // Expiry is the token's third dash-separated field, so "a-b-1600000" gives
                // 1600000.
                String[] tokenArray = token.split("-");
                Long expiresTime = Long.valueOf(tokenArray[2]);
                editor.putLong("expiresTime", expiresTime);
                // 保存token
                editor.putString("token", token);
            }
            // The commit sits outside both branches, so the offset is written even if the token
            // branch were skipped.
            editor.commit();
            return token;
    }

    @Override
    public ClientResource addTokenToResoureHeader(String token, ClientResource clientResource) {
        if (!TextUtils.isEmpty(token)) {
            clientResource.addHeader("imchatroomstoken", token);
        }
        return clientResource;
    }

    @Override
    public ClientResource getClientResource() {
        ClientResource clientResource = null;
        try {
            clientResource = new ClientResource(getResourceUri());
            Context context = AppContextUtils.getContext();
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(
                            UCManager.getInstance().getCurrentUserId()
                                    + "chatroomimbroadcaststoken", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String token = "";
            long timeDif = Long.MAX_VALUE;
            long expiresTime = Long.MIN_VALUE;
            if (!sharedPreferences.contains("token")
                    || !sharedPreferences.contains("timeDif")
                    || !sharedPreferences.contains("expiresTime")) {
                token = RequestAndSaveToken(editor);
                clientResource = addTokenToResoureHeader(token, clientResource);
            } else {//有值
                token = sharedPreferences.getString("token", "");
                timeDif = sharedPreferences.getLong("timeDif", Long.MAX_VALUE);
                expiresTime = sharedPreferences.getLong("expiresTime", Long.MIN_VALUE);
                long currTime = System.currentTimeMillis();
                // Renews when the estimated server time plus ten minutes passes the stored expiry.
                // For example, local 1000000 + offset 50000 + 600000 = 1650000, which is past an
                // expiry of 1600000 and triggers a login.
                if ((currTime + timeDif + 10 * 60 * 1000) > expiresTime) {
                    token = RequestAndSaveToken(editor);
                    clientResource = addTokenToResoureHeader(token, clientResource);
                } else {
                    clientResource = addTokenToResoureHeader(token, clientResource);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clientResource;
    }
}
