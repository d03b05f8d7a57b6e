package com.nd.android.skin.loader.context;

import com.nd.android.skin.loader.SkinContext;

/**
 * A skin link that holds only a context's own resources.
 */
public abstract class ISkinContextForContext extends SkinContext {
}
