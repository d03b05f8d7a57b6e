/*
 * Carries out one NetworkRequest with OkHttp and turns the answer into an Apache HttpResponse. A
 * client is built for each call with the request's two timeouts, the headers are copied over, the
 * method comes from METHODS and the body from body(). The response body is read fully into memory
 * before the OkHttp response is closed, so the result can still be used after perform returns.
 */
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.mime.TypedOutput;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * The http client over OkHttp.
 */
public class NetworkClientOkImpl extends NetworkClientImpl {
    /**
     * Indexed by NetworkRequest's method codes, so the order must match GET 0, POST 1, PUT 2,
     * DELETE 3; a code outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    @Override
    protected HttpResponse perform(NetworkRequest request) throws PerformException {
        if (request.getUrl() == null) {
            throw new PerformException("no url");
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS)
                .readTimeout(request.getReadTimeoutMs(), TimeUnit.MILLISECONDS)
                .build();
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        for (Header header : request.getHeaders()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        String method = METHODS[request.getMethod()];
        builder.method(method, body(request.getOutput(), method));
        try (Response response = client.newCall(builder.build()).execute()) {
            // Always reported as HTTP/1.1, whatever protocol OkHttp used.
            BasicHttpResponse result = new BasicHttpResponse(HttpVersion.HTTP_1_1, response.code(), response.message());
            for (int i = 0; i < response.headers().size(); i++) {
                result.addHeader(response.headers().name(i), response.headers().value(i));
            }
            if (response.body() != null) {
                result.setEntity(new ByteArrayEntity(response.body().bytes()));
            }
            return result;
        } catch (IOException e) {
            throw new PerformException(e.getMessage(), e);
        }
    }

    private static RequestBody body(final TypedOutput output, String method) {
        if (output == null) {
            // OkHttp requires a body for POST and PUT, so those get an empty one; GET and DELETE
            // go without.
            return "GET".equals(method) || "DELETE".equals(method) ? null : RequestBody.create(null, new byte[0]);
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse(output.mimeType());
            }

            @Override
            public long contentLength() {
                // Passed through as it is; TypedMultipart can report -1, which OkHttp treats as an
                // unknown length.
                return output.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                output.writeTo(sink.outputStream());
            }
        };
    }
}
