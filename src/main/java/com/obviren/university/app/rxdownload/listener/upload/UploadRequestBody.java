/*
 * Wraps another OkHttp request body to report upload progress. writeTo sends the delegate's bytes
 * through a CountingSink, which passes the running byte total and the content length to the
 * listener after each chunk. Content type and length both come from the delegate.
 */
package com.obviren.university.app.rxdownload.listener.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class UploadRequestBody extends RequestBody {
    private CountingSink countingSink;
    private RequestBody delegate;
    private final ProgressListener progressListener;

    public UploadRequestBody(RequestBody delegate, ProgressListener progressListener) {
        this.delegate = delegate;
        this.progressListener = progressListener;
    }

    @Override
    public long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            // -1 is OkHttp's marker for an unknown length, and the listener then receives it as
            // the total.
            return -1;
        }
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new sink is made on each call, so a repeated writeTo counts from zero again.
        countingSink = new CountingSink(sink);

        BufferedSink bufferredSink = Okio.buffer(countingSink);

        delegate.writeTo(bufferredSink);

        // Pushes out bytes still held in the wrapper's buffer; without this flush the last chunk
        // could go uncounted and unsent.
        bufferredSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {
        private long bytesWritten;

        public CountingSink(Sink delegate) {
            super(delegate);
        }


        @Override
        public void write(Buffer source, long bytyCount) throws IOException {
            super.write(source, bytyCount);
            bytesWritten += bytyCount;

            progressListener.onProgress(bytesWritten, contentLength());
        }
    }
}
