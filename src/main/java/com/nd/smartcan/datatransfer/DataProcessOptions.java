package com.nd.smartcan.datatransfer;

import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.process.IDataProcessor;

import java.util.Map;

/**
 * What one transfer task runs: the processor that moves the data, the downloader it reads a remote
 * stream with, and the parameters handed to the processor.
 */
public final class DataProcessOptions {
    private final IDataProcessor mDataProcessor;
    private final IFileDownloader mFileDownloader;
    private final Map<String, Object> mParams;

    private DataProcessOptions(Builder builder) {
        mDataProcessor = builder.mDataProcessor;
        mFileDownloader = builder.mFileDownloader;
        mParams = builder.mParams;
    }

    public IDataProcessor getDataProcessor() {
        return mDataProcessor;
    }

    public IFileDownloader getFileDownloader() {
        return mFileDownloader;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    public static final class Builder {
        private IDataProcessor mDataProcessor;
        private IFileDownloader mFileDownloader;
        private Map<String, Object> mParams;

        public Builder dataProcessor(IDataProcessor dataProcessor) {
            mDataProcessor = dataProcessor;
            return this;
        }

        public Builder fileDownloader(IFileDownloader fileDownloader) {
            mFileDownloader = fileDownloader;
            return this;
        }

        public Builder params(Map<String, Object> params) {
            mParams = params;
            return this;
        }

        public DataProcessOptions build() {
            return new DataProcessOptions(this);
        }
    }
}
