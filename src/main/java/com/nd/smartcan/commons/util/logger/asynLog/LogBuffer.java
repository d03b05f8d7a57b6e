/*
 * Collects log lines in memory in arrival order and renders them as text, each line followed by a
 * newline.
 */
package com.nd.smartcan.commons.util.logger.asynLog;

import com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Log lines waiting to be written, one a line.
 */
public class LogBuffer implements IBuffer<String> {
    private final List<String> mLines = new ArrayList<>();

    @Override
    public void append(String item) {
        mLines.add(item);
    }

    @Override
    public boolean isEmpty() {
        return mLines.isEmpty();
    }

    @Override
    public boolean biggerThan(int count) {
        // The test is strictly greater: with count 3, the buffer needs four lines to return true.
        return mLines.size() > count;
    }

    @Override
    public void clear() {
        mLines.clear();
    }

    @Override
    public IBuffer<String> newEmptyInstance() {
        // A fresh empty buffer of the same kind, sharing nothing with this one.
        return new LogBuffer();
    }

    @Override
    public Object getOriginalStorage() {
        // Returns the live list, not a copy, so changes made through it show in this buffer.
        return mLines;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String line : mLines) {
            // Every line, including the last, ends with '\n', and an empty buffer gives empty
            // text.
            sb.append(line).append('\n');
        }
        return sb.toString();
    }
}
