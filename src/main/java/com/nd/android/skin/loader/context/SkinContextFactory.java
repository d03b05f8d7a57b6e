/*
 * Builds skin contexts, which are chains of resource-holding nodes that end in a context-only
 * wrapper around an Android Context. createByCachedResources looks up Resources already loaded for
 * a skin path and falls back to a plain context wrapper for the default marker. createByResources
 * puts one Resources in front of a context. createBySkin merges several existing chains into one
 * fresh chain, dropping any Resources that repeat. A single shared instance is created lazily with
 * double-checked locking.
 */
package com.nd.android.skin.loader.context;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.setting.SkinResources;
import com.nd.android.skin.util.ContextUtils;
import com.nd.android.skin.util.PackageUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 皮肤资源上下文工厂
 */
public class SkinContextFactory implements ISkinContextFactory {
    /**
     * volatile is needed for the double-checked locking, so another thread never sees a partly
     * constructed instance.
     */
    private static volatile SkinContextFactory instance;

    private SkinContextFactory() {

    }

    public static SkinContextFactory getInstance() {
        if (instance == null) {
            synchronized (SkinContextFactory.class) {
                if (instance == null) {
                    instance = new SkinContextFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public SkinContext createByCachedResources(Context context, String basePath) {
        // An empty path or the default marker needs no skin package, so only the context itself
        // backs the result.
        if (TextUtils.isEmpty(basePath) || "default_skin_path".equals(basePath)) {
            return createByContext(context);
        }

        final Resources resources = SkinResources.INSTANCE.get(basePath);

        // Null means the path was never cached, or the weak-keyed cache has dropped it; callers
        // must handle a null result.
        if (resources != null) {
            return createByResources(context, resources, PackageUtils.getPackageName(context, basePath));
        } else {
            return null;
        }
    }

    @Override
    public ISkinContextForContext createByContext(Context context) {
        return new ContextSkinContext(context);
    }

    @Override
    public ISkinContextForResources createByResources(Context context, Resources resources, String skinPackageName) {
        // 包含资源的皮肤上下午
        ResourcesSkinContext res = new ResourcesSkinContext(resources, skinPackageName);

        // 仅包含上下文的消息
        ISkinContextForContext parent = createByContext(context);

        // The context-only wrapper becomes the next link after the resources node, so it always
        // ends the chain.
        res.attachBase(parent);

        return res;
    }

    @Override
    public SkinContext createBySkin(Context context, SkinContext... skinContextList) {
        if (context == null || skinContextList == null) {
            return null;
        }

        // A single skin already based on this exact context is reused as is, with no copy.
        if (skinContextList.length == 1 && skinContextList[0].getBaseContext() == context) {
            // 上下文是皮肤上下文，直接返回
            return skinContextList[0];
        }

        List<ResourcesSkinContext> resultList = new ArrayList<>();
        // Tracks which Resources are already taken, so each appears at most once in the merged
        // chain.
        Set<Resources> resourcesSet = new HashSet<>();

        // 上下文自身的资源不再重复添加
        if (ContextUtils.isAttachedContextImpl(context)) {
            // When the chain reaches a real base context, that context's own Resources are marked
            // as taken and are never copied.
            resourcesSet.add(context.getResources());
        }

        for (int i = 0; i < skinContextList.length; i++) {
            SkinContext skinContext = skinContextList[i];

            // Walks each input chain through getBase until it ends.
            while (skinContext != null) {
                if (resourcesSet.contains(skinContext.getResources())) {
                    // 资源已被使用
                    skinContext = skinContext.getBase();
                    continue;
                }

                // Links bound to a base context that report isOriginal are skipped, not copied.
                if (skinContext.getBaseContext() != null && skinContext.isOriginal()) {
                    skinContext = skinContext.getBase();
                    continue;
                }

                resourcesSet.add(skinContext.getResources());

                // A new node receives the resources and package name, so the input chains are
                // never relinked.
                ResourcesSkinContext resContext = new ResourcesSkinContext();
                resContext.attachResource(skinContext.getResources(), skinContext.getPackageName());
                resultList.add(resContext);

                // 获取该上下文链中下一个没有被使用到的资源上下文 或 父上下文
                skinContext = skinContext.getBase();
            }
        }

        // Ensures at least one node, so the tail attach and the returned head are always valid.
        if (resultList.isEmpty()) {
            resultList.add(new ResourcesSkinContext());
        }

        // 资源依赖
        for (int i = 1; i < resultList.size(); i++) {
            // Nodes are linked in collection order; for example, inputs A→B and C give
            // A'→B'→C'→context wrapper.
            resultList.get(i - 1).attachBase(resultList.get(i));
        }

        // 设置父上下文
        resultList.get(resultList.size() - 1).attachBase(new ContextSkinContext(context));

        // Returns the head of the merged chain.
        return resultList.get(0);
    }

    @Override
    public SkinContext createBySystemSkin(Context context) {
        // Merges the system skin's chain in front of this context.
        return createBySkin(context, SkinManager.getInstance().getSystemSkinContext());
    }
}
