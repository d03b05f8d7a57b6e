/*
 * Fields are stored flat as name, value, name, value in one list. The Builder fills that list and
 * each DaoHeader copies it; a DaoHeader has no mutators, and newBuilder copies the fields back
 * into a Builder for changes.
 */
package com.nd.smartcan.frame.smtDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The header fields of a dao request, in the order they were added. Names match ignoring case;
 * a name given several times reads as its last value.
 */
public final class DaoHeader {
    private final List<String> mNamesAndValues;

    public DaoHeader(Builder builder) {
        mNamesAndValues = new ArrayList<String>(builder.mNamesAndValues);
    }

    public String get(String name) {
        // Scans backward over names only, so the last match wins: with Accept=a and accept=b
        // added, get("ACCEPT") returns b.
        for (int i = mNamesAndValues.size() - 2; i >= 0; i -= 2) {
            if (name.equalsIgnoreCase(mNamesAndValues.get(i))) {
                return mNamesAndValues.get(i + 1);
            }
        }
        return null;
    }

    public Set<String> names() {
        // The set is case-insensitive, so Accept and accept appear once, in the spelling added
        // first.
        TreeSet<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < mNamesAndValues.size(); i += 2) {
            names.add(mNamesAndValues.get(i));
        }
        return Collections.unmodifiableSet(names);
    }

    /** The number of fields. */
    public int size() {
        // Repeated names count once per occurrence.
        return mNamesAndValues.size() / 2;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mNamesAndValues.addAll(mNamesAndValues);
        return builder;
    }

    public static final class Builder {
        private final List<String> mNamesAndValues = new ArrayList<String>();

        public Builder add(String name, String value) {
            mNamesAndValues.add(name);
            mNamesAndValues.add(value);
            return this;
        }

        /** Replaces every field of this name by one field. */
        public Builder set(String name, String value) {
            removeAll(name);
            return add(name, value);
        }

        public Builder removeAll(String name) {
            // Walking backward keeps the unvisited indexes valid after a removal, and removing i +
            // 1 before i deletes the value before the name's removal shifts it down.
            for (int i = mNamesAndValues.size() - 2; i >= 0; i -= 2) {
                if (name.equalsIgnoreCase(mNamesAndValues.get(i))) {
                    mNamesAndValues.remove(i + 1);
                    mNamesAndValues.remove(i);
                }
            }
            return this;
        }

        public DaoHeader build() {
            return new DaoHeader(this);
        }
    }
}
