/*
 * Fetches the product configuration list from the broadcasts product endpoint and keeps the result
 * in a static field. On each subscription, get builds the URI, adds the token through
 * RxDao.addTokenToResoure and any configured sdp headers, and runs a GET. Jackson parses the JSON
 * body into a List of Product. A parse failure is captured inside the converter and reported
 * through onError, as is a ResourceException from the request.
 */
package com.nd.smartcan.live.dao;

import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.IJsonConverter;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.Product;
import com.nd.smartcan.live.dao.base.RxDao;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 获取产品配置列表
 */
public class ProductDao {

    /**
     * 获取产品配置
     * @return 获取产品配置列表
     */
    public Observable<List<Product>> get(){

        return Observable.create(new Observable.OnSubscribe<List<Product>>() {
            @Override
            public void call(Subscriber<? super List<Product>> subscriber) {
                Uri uri = Uri.parse( SmartLiveEnvironment.getLiveServerHost()+ "/api/broadcasts/product").buildUpon().build();
                ClientResource resource = RxDao.addTokenToResoure(new ClientResource(uri.toString()));
                try {
                    if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)){
                        resource.addHeader( "sdp-biz-type",SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);
                    }
                    if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_APP_ID_VALUE)){
                        resource.addHeader("sdp-app-id", SmartLiveEnvironment.SDP_APP_ID_VALUE);
                    }
                    // A one-element array lets the anonymous converter pass an IOException out:
                    // toObject declares no checked exception and can only write through
                    // effectively final locals.
                    final IOException[] parseError = new IOException[1];
                    List<Product> result = resource.get(new IJsonConverter<List<Product>>() {
                        // A GET needs only deserialisation, so the serialising side returns null.
                        @Override
                        public String toJson(Object arg0) {
                            return null;
                        }
                        @Override
                        public List<Product> toObject(String arg0) {
                            List<Product> jsonObject = null;
                            ObjectMapper objectMapper = new ObjectMapper();
                            try {
                                jsonObject = objectMapper.readValue(arg0,
                                        new TypeReference<List<Product>>(){});
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                parseError[0] = e1;
                            }
                            return jsonObject;
                        }
                    });
                    // Checked before onNext so that a parse failure does not overwrite sProducts
                    // with the null list the converter returned.
                    if (parseError[0] != null) {
                        subscriber.onError(parseError[0]);
                        return;
                    }
                    // The result is also stored in ProductConfig.sProducts, so later readers see
                    // the last successfully parsed list.
                    subscriber.onNext(ProductConfig.sProducts = result);
                } catch (ResourceException e) {
                    subscriber.onError(e);
                }

                subscriber.onCompleted();
            }
        });
    }

    /**
     * Process-wide holder; it stays null until a subscription to get finishes a parse without
     * error, then holds that result.
     */
    public static class ProductConfig {
        public static List<Product> sProducts;
    }
}
