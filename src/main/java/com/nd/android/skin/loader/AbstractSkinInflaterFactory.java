/*
 * Base inflater factory whose skin hooks for adding items, applying a SkinContext and cleaning up
 * are empty no-ops that subclasses override.
 */
package com.nd.android.skin.loader;

import androidx.core.view.LayoutInflaterFactory;

import com.nd.android.skin.attr.SkinItem;

import java.util.List;

public abstract class AbstractSkinInflaterFactory implements LayoutInflaterFactory {
    public void addSkinAttr(SkinItem item) {
    }

    public void addSkinAttrs(List<SkinItem> items) {
    }

    public void applySkin(SkinContext skinContext) {
    }

    public void clean() {
    }
}
