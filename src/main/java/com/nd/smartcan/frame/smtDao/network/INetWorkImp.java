/*
 * Sends one request with OkHttp and returns its status and body as a DefaultData. Each call builds
 * a new OkHttpClient with the chain's timeouts, copies the DaoHeader pairs into OkHttp headers and
 * attaches the body as JSON. Network failures surface as IOException, which the caller's retry
 * logic handles.
 */
package com.nd.smartcan.frame.smtDao.network;

import com.nd.smartcan.frame.smtDao.DaoHeader;
import com.nd.smartcan.frame.smtDao.IDaoInterceptor;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class INetWorkImp implements INetWork{

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    public IData request(String url, String  method, DaoHeader head, String body, DaoHeader daoHeader, IDaoInterceptor.IDaoChain chain) throws IOException{

        OkHttpClient.Builder clientBuilder;
        // A client is built per call, so each attempt uses the chain's current timeouts, all in
        // milliseconds.
        clientBuilder = new OkHttpClient.Builder().connectTimeout(chain.connectTimeoutMillis(), TimeUnit.MILLISECONDS)
                .readTimeout(chain.readTimeoutMillis(),TimeUnit.MILLISECONDS)
                .writeTimeout(chain.writeTimeoutMillis(), TimeUnit.MILLISECONDS);

        OkHttpClient client = clientBuilder.build();

        Headers.Builder builder_head = new Headers.Builder();
        if(head != null){
            Set<String> key = head.names();
            for (String s : key) {
                String value = head.get(s);
                // Headers with a null value are left out.
                if(value != null) {
                    builder_head.add(s, value);
                }
            }
        }

        Request.Builder builder_url = new Request.Builder()
                .url(url);
        RequestBody body_http = null;
        // A null, empty or whitespace-only body means no request body; any other text is sent as
        // it is with the application/json; charset=utf-8 type.
        if (body != null && !body.trim().isEmpty()) {
            body_http = RequestBody.create(JSON, body);
        }
        Request request1 = builder_url.method(method, body_http)
                .headers(builder_head.build())
                .build();

        Response response = null;
        try {
            response = client.newCall(request1).execute();
            if(response != null){
                String bodyString = null;
                if(response.body() != null) {
                    // string() reads the whole body into memory and closes it. isSuccessful is
                    // true for codes 200 to 299, and message is the HTTP reason phrase.
                    bodyString = response.body().string();
                }

                return new DefaultData(bodyString,response.code(),response.message(),response.isSuccessful());
            }
        }catch (IOException e){
            throw e;
        }

        return null;
    }

}
