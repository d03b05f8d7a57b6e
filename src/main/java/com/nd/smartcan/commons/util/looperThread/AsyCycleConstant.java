package com.nd.smartcan.commons.util.looperThread;

/**
 * Constants of the buffered background writer.
 */
public final class AsyCycleConstant {
    /** A new item was handed to the writer thread. */
    public static final int MESSAGE_HAVE_LOG = 1;
    /** Write out everything buffered. */
    public static final int MESSAGE_REFRESH_BUFFER = 2;
    /** Items buffered before a write. */
    public static final int DEFAULT_CACHE_SIZE = 20;
    /** Files kept in the cycle. */
    public static final int DEFAULT_STORAGE_NUMBER = 5;
    /** Smallest size of one file. */
    public static final int DEFAULT_STORAGE_SIZE = 100 * 1024;
    public static final String NAME_DEFAULT_LOG_FILE = "log";
    public static final String NAME_LOG_PRINT_THREAD = "LogPrintThread";

    private AsyCycleConstant() {
    }
}
