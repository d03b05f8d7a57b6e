// Stand-in for the IM SDK's entry interface (package im.sdk.android.entry.base, not served): a
// part of the SDK set up with the app's context (init) and released (clear).
package im.sdk.android.entry.base;

import android.content.Context;

public interface SdkEntry {
    void init(Context context);

    void clear();
}
