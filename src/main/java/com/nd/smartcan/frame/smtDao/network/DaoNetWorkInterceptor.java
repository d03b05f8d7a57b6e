/*
 * Turns a DaoRequest into an HTTP call and wraps the reply in a DaoResponse, as the network step
 * of an interceptor chain. intercept first builds a new header set: encoded copies of the request
 * headers, Host, an optional User-Agent, default Accept headers and extra headers from extendInfo.
 * It then fills ${...} placeholders in the URL, normalises it through OkHttp's HttpUrl and may
 * swap the host through the configured URL converter. SecurityDelegate hooks edit the headers
 * before the call goes to INetWorkImp. An IOException becomes a ResourceException and may lead to
 * a retry with headers the delegate has rewritten.
 */
package com.nd.smartcan.frame.smtDao.network;

import android.net.Uri;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.smartcan.network.NetworkOptions;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.smtDao.DaoHeader;
import com.nd.smartcan.frame.smtDao.DaoRequest;
import com.nd.smartcan.frame.smtDao.DaoResponse;
import com.nd.smartcan.frame.smtDao.IDaoInterceptor;
import com.nd.smartcan.frame.smtDao.preprocess.ExtendedRequestDelegateImp;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;

public class DaoNetWorkInterceptor implements IDaoInterceptor{
    private static final String TAG = DaoNetWorkInterceptor.class.getSimpleName();
    /**
     * Characters that Uri.encode leaves unescaped when encoding header names and values here; any
     * other character is percent-encoded.
     */
    private static final String ALLOW_STRING = ClientResourceUtils.getCharsInASCII20To126();

    public DaoNetWorkInterceptor(){

    }

    @Override
    public DaoResponse intercept(IDaoChain chain) throws ResourceException {
        DaoRequest request = chain.request();

        SecurityDelegate.getInstance().doIntercept();
        // The headers are built first. Then placeholders are filled, the URL is encoded, and the
        // host may be rewritten by the DNS converter, which puts the original host on the headers.
        DaoHeader.Builder builder = getNewHeader(request);
        String url = getNewUrl(request, builder);

        ExtendedRequestDelegateImp extendedRequestDelegateImp = new ExtendedRequestDelegateImp(builder,request);
        // Both delegate calls run in this order on the same wrapper, so both edit the builder made
        // above. checkCleanAuth comes after them, so an Authorization header they add is still
        // dropped when _maf_no_authorization is true.
        SecurityDelegate.getInstance().handleBeforeSend(extendedRequestDelegateImp);
        SecurityDelegate.getInstance().finalHandleBeforeSend(extendedRequestDelegateImp);
        checkCleanAuth(request.extendInfo(),builder);

        // The rebuilt request gets the final URL and headers; retries below change only its
        // headers, so the URL sent stays the same on every attempt.
        DaoRequest daoRequest = request.newBuilder()
                .url(url)
                .headers(builder.build())
                .build();

        INetWork netWork = new INetWorkImp();
        int retryTime = 0;
        // The body text is computed once and reused by every retry.
        String bodyString = daoRequest.body() == null?null:daoRequest.body().toString();
        while (true) {
            try {
                // A null result from the network layer is passed on as a null response, not as an
                // error.
                IData httpData = netWork.request(daoRequest.url(),daoRequest.method(),daoRequest.headers(),bodyString,daoRequest.extendInfo(),chain);
                if(httpData != null){
                    return new DaoResponse.Builder()
                            .source(httpData.getResponseMessage())
                            .code(httpData.getCode())
                            .isSuccess(httpData.isSuccess())
                            .otherMessage(httpData.getOtherMessage())
                            .build();
                }

                return null;
            } catch (IOException e) {
                Logger.e(TAG, url + " " + e.getMessage());

                // Every IOException is reported with status code 1000 and the exception message,
                // whether it is thrown at once or after retries.
                Status status = new Status(1000,e.getMessage());
                ResourceException resourceException = new ResourceException(status);
                // When the chain disallows retries, the error is thrown without asking the
                // SecurityDelegate.
                if (!chain.retryOnConnectionFailure()) {
                    throw resourceException;
                }

                DaoHeader.Builder builder1 = daoRequest.headers().newBuilder();
                ExtendedRequestDelegateImp extendedRequestDelegateImp1 = new ExtendedRequestDelegateImp(builder1,daoRequest);
                // The delegate decides from the sent request and the error: 1 means retry with the
                // headers it may have changed in builder1, and any other value rethrows.
                int action = SecurityDelegate.getInstance().handleError(extendedRequestDelegateImp1, resourceException);
                if (action == 1) {
                    retryTime++;
                    // retryTime counts retries, not attempts. With maxRetryTime 2 the request is
                    // sent up to three times; the third failure makes retryTime 3, which exceeds 2
                    // and throws.
                    if (retryTime > chain.maxRetryTime()) {
                        throw resourceException;
                    }
                    Logger.i(TAG, "业务接收异常要进行重试 " + retryTime + " 请求地址是 " + url);
                    // Authorization is stripped again after handleError, so the opt-out in
                    // extendInfo still holds on retries.
                    checkCleanAuth(daoRequest.extendInfo(), builder1);
                    daoRequest = daoRequest.newBuilder()
                            .headers(builder1.build())
                            .build();
                } else {
                    throw resourceException;
                }
            }
        }
    }

    /**
     * 添加User-Agent
     * @param daoRequest
     * @param daoHeader
     * @param builder
     */
    private void addUserAgent(DaoRequest daoRequest,DaoHeader daoHeader,DaoHeader.Builder builder){
        // Nothing is added when extendInfo is null or has no _maf_user_agent value; otherwise that
        // value is combined with the agent string built from the request context.
        if(daoHeader != null){
            String metadata = ClientResourceUtils.getMafUserAgent(daoRequest.context());
            String userAgent = daoHeader.get("_maf_user_agent");
            if (!TextUtils.isEmpty(userAgent)) {
                builder.add(Uri.encode("User-Agent", ALLOW_STRING),ClientResourceUtils.appendUserAgent(metadata, userAgent));
            }
        }
    }

    /**
     * 添加_maf_header中的额外请求头
     * @param daoHeader
     * @param builder
     */
    private void addMAFHeader(DaoHeader daoHeader,DaoHeader.Builder builder){
        if(daoHeader != null){
            // _maf_header holds a JSON object whose entries become extra headers.
            String maf_header = daoHeader.get("_maf_header");
            if (!TextUtils.isEmpty(maf_header)) {
                try {
                    Map<String,Object> tmps = JsonUtils.json2map(maf_header);
                    // The builder is built only to read the header names already present. Any JSON
                    // key equal to one of them is dropped, so earlier headers win over
                    // _maf_header.
                    DaoHeader builderHead = builder.build();
                    Set<String > key = builderHead.names();
                    for (String key1 : key) {
                        if(tmps.containsKey(key1)){
                            tmps.remove(key1);
                        }
                    }
                    final String allow = ClientResourceUtils.getCharsInASCII20To126();
                    for (Map.Entry entry : tmps.entrySet()) {
                        String k = (String) entry.getKey();
                        Object v = entry.getValue();
                        // Only non-null String values are used, and names that ClientResourceUtils
                        // treats as RFC-defined are skipped. For example, {"X-A":"1","X-B":2} can
                        // add only X-A.
                        if (v != null && v instanceof String && !ClientResourceUtils.isRfcDefinedHeadField(k)) {
                            Object encodeKey = Uri.encode(k, allow);
                            Object encodeValue = Uri.encode((String)v, allow);
                            builder.add((String)encodeKey, (String)encodeValue);
                        }
                    }
                } catch (IOException e) {
                    // Malformed JSON only prints a stack trace; headers added before this method
                    // remain, and none from _maf_header are added.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 添加默认的请求头信息
     * @param builder
     */
    private void addDefaultHeader(DaoHeader.Builder builder){
        // Accept-Language comes from the app settings through ClientResourceUtils; Accept is fixed
        // to application/json.
        builder.add(Uri.encode("Accept-Language",ALLOW_STRING), Uri.encode(ClientResourceUtils.getAppMafAcceptLanguage(),ALLOW_STRING));
        builder.add(Uri.encode("Accept",ALLOW_STRING), Uri.encode("application/json",ALLOW_STRING));
    }

    /**
     * 获取新的builder 将请求中的header key和value进行encode
     * @param daoRequest
     * @return
     */
    @NonNull
    private DaoHeader.Builder getBuilder(DaoRequest daoRequest){
        DaoHeader.Builder builder = new DaoHeader.Builder();
        DaoHeader head = daoRequest.headers();
        if(head != null && head.size() > 0){
            Set<String> keys = head.names();
            for (String key : keys) {
                // Each request header is encoded through opHead. Headers with a null name or
                // value, or an RFC-defined name, come back as null and are left out.
                String encode[] = opHead(ALLOW_STRING,key,head.get(key));
                if(encode != null && encode.length == 2){
                    builder.add(encode[0],encode[1]);
                }
            }
        }

        return builder;
    }

    /**
     * 获取新的url地址
     * @param daoRequest
     * @param builder
     * @return
     */
    private String getNewUrl(DaoRequest daoRequest, DaoHeader.Builder builder){
        // Placeholders must be filled before HttpUrl parses the URL. The DNS step then compares
        // its result with this encoded form, so only a real host change sets the Host headers.
        String url = replaceUrlWithParam(daoRequest.url(), daoRequest.params());
        url = httpUrlEncode(url);
        url = getAfterDnsString(builder,daoRequest.extendInfo(),url);

        return url;
    }

    /**
     * 获取经过dns优化过之后的地址
     * @param daoHeader
     * @param builder
     * @param resourceUrl
     */
    private String getAfterDnsString(DaoHeader.Builder builder, DaoHeader daoHeader, String resourceUrl) {
        String accessUrl;
        // With no extendInfo the optimisation is on. With extendInfo present it is on only when
        // open_optimizedns is "true" in any case, since Boolean.valueOf gives false for a missing
        // key or any other text.
        if(daoHeader != null ? Boolean.valueOf(daoHeader.get("open_optimizedns")).booleanValue() : true){
            accessUrl = this.dnsOptimizeDns(resourceUrl);
            try {
                //如果dns优化后的地址发生了改变，这个时候需要将原地址的host放到http请求头中
                if(!accessUrl.equalsIgnoreCase(resourceUrl)){
                    URL targetUrl = new URL(resourceUrl);
                    String host = targetUrl.getHost();
                    int port = targetUrl.getPort();
                    builder.set("Host", port < 0?host:host + ":" + port);
                    builder.set("FiddlerHost", port < 0?host:host + ":" + port);
                    builder.set("x-online-host", port < 0?host:host + ":" + port);
                    builder.set("SDPHost", port < 0?host:host + ":" + port);
                }
            }catch (Exception e){
                Logger.e(DaoNetWorkInterceptor.class,e.getMessage());
            }

        }else{
            accessUrl = resourceUrl;
        }

        return accessUrl;
    }

    /**
     * DNS优化，通过UrlConverter转换地址
     * @param resourceUrl
     */
    private String dnsOptimizeDns(String resourceUrl) {
        String accessUrl = resourceUrl;
        // The input comes back unchanged when no converter is registered, the URL cannot be
        // parsed, the scheme is not exactly http (so https is never converted), or the converter
        // gives null or text that does not parse as a URL.
        if (NetworkOptions.getUrlConverter() != null) {
            URL targetUrl = null;
            try {
                targetUrl = new URL(resourceUrl);
            }catch (Exception e){
                Logger.e(DaoNetWorkInterceptor.class,e.getMessage());
            }
            //只处理http协议的
            if(targetUrl != null && targetUrl.getProtocol().equals("http")){
                String result = NetworkOptions.getUrlConverter().convertUrl(resourceUrl);
                //转换后的地址不为null且合法就直接访问转换后的接口
                if(result != null){
                    try {
                        new URL(result);
                        accessUrl = result;
                    }catch (Exception e){
                        Logger.e(DaoNetWorkInterceptor.class,e.getMessage());
                    }
                }
            }
        }

        return accessUrl;
    }

    /**
     * 将url进行encode操作
     * @param url
     * @return
     */
    private String httpUrlEncode(String url){
        // HttpUrl.parse returns null for text it cannot read as an http or https URL. In that case
        // the text is used as it is; otherwise its canonical, percent-encoded form is returned.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null) {
            return httpUrl.toString();
        }
        return url;
    }

    /**
     * Returns the encoded [name, value] pair, or null when either is null or the name is an
     * RFC-defined header field, which callers then skip.
     */
    private String[] opHead(String allow,String key,String value){
        String[] result = null;
        if((key != null && value != null) && !ClientResourceUtils.isRfcDefinedHeadField(key)){
            String encodeKey = Uri.encode(key,allow);
            String encodeValue = Uri.encode(value,allow);
            result = new String[]{encodeKey,encodeValue};
        }

        return  result;
    }

    private String replaceUrlWithParam(String url,DaoHeader daoHeader) {
        if (url == null) {
            return null;
        }
        // GlobalHttpConfig arguments are substituted first, so a key present there wins over the
        // same key in params. A null value becomes empty text, which later drops that query
        // parameter.
        List<String> keys = GlobalHttpConfig.getKeys();
        if (keys != null && keys.size() > 0) {
            for (String key : keys) {
                Object value = GlobalHttpConfig.getArgument(key);
                if (value == null) {
                    value = "";
                }
                url = url.replace("${" + key + "}", value.toString());
            }
        }

        if(daoHeader != null && daoHeader.size() > 0){
            Set<String> headerKeys = daoHeader.names();
            for (String key : headerKeys) {
                String value = daoHeader.get(key);
                if (value == null) {
                    value = "";
                }
                url = url.replace("${" + key + "}",value);
            }
        }
        //将url中没有替换的${}参数去掉，并去掉没有值的参数
        url = url.replaceAll("\\$\\{[^}]*\\}", "");
        String temp = url.substring(url.indexOf("?") + 1);
        StringBuilder sb = new StringBuilder();
        String[] tmpArr = temp.split("&");
        for(String tmp: tmpArr) {
            if(!tmp.endsWith("=")) {
                sb.append(tmp);
                sb.append("&");
            }
        }
        temp = sb.toString();
        if(temp.endsWith("&")) {
            temp = temp.substring(0, temp.length()-1);
        }
        // With no '?', indexOf gives -1, so the prefix is empty and the whole URL is treated as
        // the query text.
        String prefix = url.substring(0, url.indexOf("?") + 1);
        url = prefix+temp;

        return url;
    }

    /**
     * 为http请求通信，填充Http请求头Host字段
     * @param urlString
     * @param builder
     * @return
     */
    private boolean setHost(String urlString, DaoHeader.Builder builder){
        try{
            // Host is taken from the URL as given, before any DNS rewrite, and the port is
            // appended only when written explicitly. A malformed URL logs a warning and returns
            // false, leaving Host unset.
            URL targetUrl = new URL(urlString);
            String host = targetUrl.getHost();
            int port = targetUrl.getPort();
            builder.set("Host", port < 0?host:host + ":" + port);
            return true;
        }catch (Exception e){

            Logger.w("DaoPreProcessInterceptor",e.getMessage());
            return false;
        }
    }

    /**
     * The order sets precedence: request headers and Host come first, then User-Agent and the
     * defaults, and _maf_header last, where names already present are skipped. The builder is
     * returned still open, so getNewUrl and the SecurityDelegate can add to it.
     */
    public DaoHeader.Builder getNewHeader(DaoRequest daoRequest){
        DaoHeader extendInfo = daoRequest.extendInfo();
        DaoHeader.Builder builder = getBuilder(daoRequest);
        setHost(daoRequest.url(),builder);

        addUserAgent(daoRequest,extendInfo,builder);
        addDefaultHeader(builder);
        addMAFHeader(extendInfo,builder);

        return builder;
    }

    /**
     * 取得extendInfo中的_maf_no_authorization字段，删除Request originHeader中的Authorization字段
     * @param extendInfo
     * @param builder
     */
    private void checkCleanAuth(DaoHeader extendInfo, DaoHeader.Builder builder) {
        if(extendInfo == null || builder == null) {
            return;
        }
        // Only the text "true", in any case, removes every Authorization header; a null extendInfo
        // or builder does nothing.
        String noAuth = extendInfo.get("_maf_no_authorization");
        if(noAuth != null
                && "true".equalsIgnoreCase(noAuth)) {
            builder.removeAll("Authorization");
        }
    }

}
