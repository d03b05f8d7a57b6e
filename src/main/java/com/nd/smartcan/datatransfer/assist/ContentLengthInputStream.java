/*
 * Wraps another stream and reports a length given by the caller instead of asking the wrapped
 * stream; reads, skips and close all pass straight through to it.
 */
package com.nd.smartcan.datatransfer.assist;

import java.io.IOException;
import java.io.InputStream;

/**
 * 已知总长度（响应的 Content-Length）的输入流。
 */
public class ContentLengthInputStream extends InputStream {
    private final InputStream stream;
    private final long length;

    public ContentLengthInputStream(InputStream stream, long length) {
        this.stream = stream;
        this.length = length;
    }

    @Override
    public int available() {
        // The value is clamped to the int range, so a length of 5,000,000,000 reports
        // Integer.MAX_VALUE here while availableLong keeps the full value. It is fixed at
        // construction and does not shrink as bytes are read.
        return (int) Math.min(length, Integer.MAX_VALUE);
    }

    public long availableLong() {
        return length;
    }

    @Override
    public int read() throws IOException {
        return stream.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        return stream.read(buffer, offset, count);
    }

    @Override
    public long skip(long n) throws IOException {
        return stream.skip(n);
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
