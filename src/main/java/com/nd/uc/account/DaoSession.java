package com.nd.uc.account;

/**
 * How one read of the account SDK's data goes: refresh reads it from the server again instead of
 * the copy kept from an earlier read.
 */
public final class DaoSession {
    private final boolean refresh;

    private DaoSession(Builder builder) {
        refresh = builder.refresh;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isRefresh() {
        return refresh;
    }

    public static final class Builder {
        private boolean refresh;

        public Builder setRefresh(boolean refresh) {
            this.refresh = refresh;
            return this;
        }

        public DaoSession build() {
            return new DaoSession(this);
        }
    }
}
