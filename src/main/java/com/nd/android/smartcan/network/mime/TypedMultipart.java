/*
 * Builds a multipart/form-data body from named parts, written in insertion order between boundary
 * lines. mimeType carries the same random boundary the body uses, so the two match for one
 * instance.
 */
package com.nd.android.smartcan.network.mime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A multipart/form-data body made of named parts.
 */
public class TypedMultipart implements TypedOutput {
    private final Map<String, TypedOutput> mParts = new LinkedHashMap<>();
    private final String mBoundary = UUID.randomUUID().toString();

    public void addPart(String name, TypedOutput part) {
        // A name already present keeps its place but takes the new part.
        mParts.put(name, part);
    }

    public Map<String, TypedOutput> getParts() {
        return mParts;
    }

    @Override
    public String mimeType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public long length() {
        // The length is found by writing the whole body to memory, so file parts are read once
        // here and again when sent; any IOException gives -1.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            writeTo(out);
        } catch (IOException e) {
            return -1;
        }
        return out.size();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        Charset utf8 = Charset.forName("UTF-8");
        for (Map.Entry<String, TypedOutput> part : mParts.entrySet()) {
            String head = "--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey() + "\""
                    + (part.getValue() instanceof TypedFile ? "; filename=\"" + ((TypedFile) part.getValue()).file().getName() + "\"" : "")
                    + "\r\nContent-Type: " + part.getValue().mimeType() + "\r\n\r\n";
            out.write(head.getBytes(utf8));
            part.getValue().writeTo(out);
            out.write("\r\n".getBytes(utf8));
        }
        // For one part a holding the text hi, the body is the part head, then hi, then CRLF, then
        // this closing line; with no parts only this line is written.
        out.write(("--" + mBoundary + "--\r\n").getBytes(utf8));
    }
}
