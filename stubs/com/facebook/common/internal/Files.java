// Stand-in for Fresco's fbcore file helper (Files.toByteArray), as the app factory calls it.
package com.facebook.common.internal;

import java.io.File;
import java.io.IOException;

public final class Files {
    private Files() {
    }

    public static byte[] toByteArray(File file) throws IOException {
        return java.nio.file.Files.readAllBytes(file.toPath());
    }
}
