/*
 * Streams a file as a request body, with the mime type given at construction.
 */
package com.nd.android.smartcan.network.mime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file body.
 */
public class TypedFile implements TypedOutput {
    private final String mMimeType;
    private final File mFile;

    public TypedFile(String mimeType, File file) {
        mMimeType = mimeType;
        mFile = file;
    }

    public File file() {
        return mFile;
    }

    @Override
    public String mimeType() {
        return mMimeType;
    }

    @Override
    public long length() {
        // File.length() gives 0 for a file that doesn't exist, while writeTo then fails with
        // FileNotFoundException.
        return mFile.length();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // Copies in 8 KiB chunks; the input is closed in finally, and the output stream is left
        // open for the caller.
        InputStream in = new FileInputStream(mFile);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
    }
}
