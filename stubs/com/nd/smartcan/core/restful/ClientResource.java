// Stand-in for the SmartCan REST client (com.nd.smartcan.core.restful.ClientResource), not served on Maven.
// Requests go through okhttp; "${Name}" placeholders are filled from bindArgument() and then from
// GlobalHttpConfig; bodies are JSON through Jackson; every request passes SecurityDelegate's handlers.
package com.nd.smartcan.core.restful;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class ClientResource {
    public static final int GET = 0;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;
    public static final int PATCH = 7;

    /** option key: send no Authorization header */
    public static final String NO_AUTHORIZATION = "_maf_no_authorization";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();
    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final String uriTemplate;
    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, Object> fields = new LinkedHashMap<>();
    private String rawBody;
    private Map<String, Object> options = new LinkedHashMap<>();
    private int connectionTimeout = 30000;
    private int readTimeout = 30000;
    private int retryAttempts = 0;
    private int retryDelay = 0;
    private final String traceId = UUID.randomUUID().toString();

    public ClientResource(String uri) {
        this.uriTemplate = uri;
    }

    public void setOptions(Map<String, Object> options) {
        this.options = options == null ? new LinkedHashMap<String, Object>() : options;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public void setConnectionTimeout(int millis) {
        connectionTimeout = millis;
    }

    public void setReadTimeout(int millis) {
        readTimeout = millis;
    }

    public void setRetryAttempts(int attempts) {
        retryAttempts = attempts;
    }

    /** Waits this long before each retry. */
    public void setRetryDelay(int millis) {
        retryDelay = millis;
    }

    public void bindArgument(String key, Object value) {
        arguments.put(key, value);
    }

    public void bindArgument(Map<String, ?> args) {
        if (args != null) {
            arguments.putAll(args);
        }
    }

    public void addHeader(String name, String value) {
        if (name != null) {
            headers.put(name, value);
        }
    }

    /** @return the headers set on this request */
    public Map<String, String> getHeader() {
        return headers;
    }

    public void addField(String name, String value) {
        fields.put(name, value);
    }

    public void addField(String name, File file) {
        fields.put(name, file);
    }

    public void addField(String name, Object value) {
        fields.put(name, value);
    }

    public void addField(Map<String, String> values) {
        if (values != null) {
            fields.putAll(values);
        }
    }

    /** A whole JSON body. */
    public void addField(String json) {
        rawBody = json;
    }

    public String getTraceId() {
        return traceId;
    }

    /** @return the request URI with every placeholder filled */
    public String getURI() {
        Matcher m = PLACEHOLDER.matcher(uriTemplate);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String key = m.group(1);
            Object value = arguments.containsKey(key) ? arguments.get(key) : GlobalHttpConfig.getArgument(key);
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : String.valueOf(value)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** @return the bound arguments, as JSON */
    public String getURIBindMap() {
        return ClientResourceUtils.turnObjectToJsonParams(arguments);
    }

    public String get() throws ResourceException {
        return send(GET, null);
    }

    public <T> T get(Class<T> clazz) throws ResourceException {
        return ClientResourceUtils.stringToObj(get(), clazz);
    }

    public <T> T get(IJsonConverter<T> converter) throws ResourceException {
        return converter.toObject(get());
    }

    public String post() throws ResourceException {
        return send(POST, null);
    }

    public String post(Object entity) throws ResourceException {
        return send(POST, entity);
    }

    public <T> T post(Object entity, Class<T> clazz) throws ResourceException {
        return ClientResourceUtils.stringToObj(send(POST, entity), clazz);
    }

    public <T> T post(Class<T> clazz) throws ResourceException {
        return ClientResourceUtils.stringToObj(send(POST, null), clazz);
    }

    public <T> T post(IJsonConverter<T> converter) throws ResourceException {
        return converter.toObject(send(POST, null));
    }

    public <T> T post(Object entity, IJsonConverter<T> converter) throws ResourceException {
        return converter.toObject(send(POST, entity));
    }

    public String put() throws ResourceException {
        return send(PUT, null);
    }

    public <T> T put(Class<T> clazz) throws ResourceException {
        return ClientResourceUtils.stringToObj(send(PUT, null), clazz);
    }

    public <T> T put(Object entity, Class<T> clazz) throws ResourceException {
        return ClientResourceUtils.stringToObj(send(PUT, entity), clazz);
    }

    public <T> T patch(Class<T> clazz) throws ResourceException {
        return ClientResourceUtils.stringToObj(send(PATCH, null), clazz);
    }

    public <T> T patch(Object entity, Class<T> clazz) throws ResourceException {
        return ClientResourceUtils.stringToObj(send(PATCH, entity), clazz);
    }

    public String delete() throws ResourceException {
        return send(DELETE, null);
    }

    public <T> T delete(Class<T> clazz) throws ResourceException {
        return ClientResourceUtils.stringToObj(send(DELETE, null), clazz);
    }

    private RequestBody buildBody(int method, Object entity) throws ResourceException {
        if (entity != null) {
            String json = entity instanceof String ? (String) entity : ClientResourceUtils.turnObjectToJsonParams(entity);
            return RequestBody.create(JSON, json);
        }
        if (rawBody != null) {
            return RequestBody.create(JSON, rawBody);
        }
        boolean hasFile = false;
        for (Object v : fields.values()) {
            hasFile |= v instanceof File;
        }
        if (hasFile) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                if (e.getValue() instanceof File) {
                    File f = (File) e.getValue();
                    mb.addFormDataPart(e.getKey(), f.getName(),
                            RequestBody.create(MediaType.parse(ClientResourceUtils.mimeTypeForFileName(f.getName())), f));
                } else {
                    mb.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            return mb.build();
        }
        if (!fields.isEmpty()) {
            return RequestBody.create(JSON, ClientResourceUtils.turnObjectToJsonParams(fields));
        }
        return method == GET || method == DELETE ? null : RequestBody.create(JSON, "");
    }

    private String send(int method, Object entity) throws ResourceException {
        int attempt = 0;
        while (true) {
            RequestDelegateImpl delegate = new RequestDelegateImpl(this, method);
            try {
                SecurityDelegate.getInstance().handleBeforeSend(delegate);
                SecurityDelegate.getInstance().finalHandleBeforeSend(delegate);
                if (Boolean.TRUE.equals(options.get(NO_AUTHORIZATION))) {
                    delegate.removeRequestHead("Authorization");
                }
                return execute(method, entity, delegate);
            } catch (ResourceException e) {
                int action = SecurityDelegate.getInstance().handleError(delegate, e);
                if ((action == 1 && attempt < 2) || attempt < retryAttempts && e.getResponseCode() >= 500) {
                    attempt++;
                    if (retryDelay > 0) {
                        try {
                            Thread.sleep(retryDelay);
                        } catch (InterruptedException interrupted) {
                            Thread.currentThread().interrupt();
                            throw e;
                        }
                    }
                    continue;
                }
                throw e;
            }
        }
    }

    private String execute(int method, Object entity, RequestDelegateImpl delegate) throws ResourceException {
        OkHttpClient client = BASE_CLIENT.newBuilder()
                .connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        Request.Builder rb;
        try {
            rb = new Request.Builder().url(delegate.getURI());
        } catch (IllegalArgumentException e) {
            throw new ResourceException(new Status(Status.CONNECTOR_ERROR_UNKNOWN.getCode(), e.getMessage()), null, e);
        }
        for (Header h : delegate.getHeaders()) {
            if (h.getValue() != null) {
                rb.header(h.getName(), h.getValue());
            }
        }
        rb.header("X-Trace-Id", traceId);
        RequestBody body = buildBody(method, entity);
        switch (method) {
            case POST: rb.post(body); break;
            case PUT: rb.put(body); break;
            case PATCH: rb.patch(body); break;
            case DELETE: if (body == null) { rb.delete(); } else { rb.delete(body); } break;
            default: rb.get();
        }
        try (Response response = client.newCall(rb.build()).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new ResourceException(new Status(response.code(), response.message()), text, null);
            }
            return text;
        } catch (IOException e) {
            throw new ResourceException(new Status(Status.CONNECTOR_ERROR_UNKNOWN.getCode(), e.getMessage()), null, e);
        }
    }

    List<Header> headerList() {
        List<Header> list = new ArrayList<>();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            list.add(new BasicHeader(e.getKey(), e.getValue()));
        }
        return list;
    }

}
