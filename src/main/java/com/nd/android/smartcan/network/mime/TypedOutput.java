package com.nd.android.smartcan.network.mime;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The body of a request: its mime type, length and bytes.
 */
public interface TypedOutput {
    String mimeType();

    long length();

    void writeTo(OutputStream out) throws IOException;
}
