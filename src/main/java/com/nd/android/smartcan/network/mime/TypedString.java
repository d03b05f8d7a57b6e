/*
 * Wraps text as a request body, encoded to UTF-8 once at construction; the protected constructor
 * lets a subclass give another mime type.
 */
package com.nd.android.smartcan.network.mime;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A text body (utf-8).
 */
public class TypedString implements TypedOutput {
    private final byte[] mBytes;
    private final String mMimeType;

    public TypedString(String text) {
        this(text, "text/plain; charset=UTF-8");
    }

    protected TypedString(String text, String mimeType) {
        mBytes = text.getBytes(Charset.forName("UTF-8"));
        mMimeType = mimeType;
    }

    @Override
    public String mimeType() {
        return mMimeType;
    }

    @Override
    public long length() {
        // Counts bytes, not characters: "é" gives 2.
        return mBytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(mBytes);
    }
}
