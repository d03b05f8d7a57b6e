/*
 * Name result paired with a flag: true means second holds a resolved display name, false means it
 * still holds the raw lookup key. Callers can show the key first and replace it once a name
 * arrives.
 */
package com.nd.smartcan.live.chatroom.core.im.usercache;

import androidx.core.util.Pair;

import rx.functions.Func1;

public class LiveNameValue extends Pair<Boolean, CharSequence> {
    public LiveNameValue(Boolean first, CharSequence second) {
        super(first, second);
    }

    public static LiveNameValue fromKey(CharSequence key) {
        return new LiveNameValue(false, key);
    }

    public static LiveNameValue fromValue(CharSequence value) {
        return new LiveNameValue(true, value);
    }

    public static Func1<LiveNameValue, CharSequence> toCharSequence() {
        return new Func1<LiveNameValue, CharSequence>() {
            @Override
            public CharSequence call(LiveNameValue val) {
                return val.second;
            }
        };
    }
}
