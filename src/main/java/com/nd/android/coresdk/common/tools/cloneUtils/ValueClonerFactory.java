/*
 * Picks the cloner for a value from one of two fixed tables keyed by class name, one per copy
 * mode. getCloner reduces the value's class to a category through getRoot, which caches the result
 * per concrete class. It then reads the table chosen by isAllNew and falls back to the "default"
 * entry. Both tables are filled once, when the single enum instance is built.
 */
package com.nd.android.coresdk.common.tools.cloneUtils;

import androidx.annotation.NonNull;

import com.nd.android.coresdk.common.tools.cloneUtils.base.Cloner;
import com.nd.android.coresdk.common.tools.cloneUtils.cloners.ArrayCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.cloners.ArrayValueCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.cloners.DefaultCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.cloners.DefaultValueCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.cloners.ImmutableValueCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.cloners.ListCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.cloners.ListValueCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.cloners.MapCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.cloners.MapValueCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.cloners.SetCloner;
import com.nd.android.coresdk.common.tools.cloneUtils.cloners.SetValueCloner;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public enum ValueClonerFactory {

	INSTANCE;

	/**
	 * Key of the fallback entry in both tables.
	 */
	private final static String DEFAULT = "default";

	private Map<String, Cloner> mClonerMap;
	/**
	 * Read when isAllNew is true; it holds the same keys as mClonerMap.
	 */
	private Map<String, Cloner> mAllNewClonerMap;
	// caches the lookup category resolved for each concrete class
	private Map<Class, Class> mRootMap;

    ValueClonerFactory() {
        initValueMapper();
		initNewValueMapper();
		mRootMap = new ConcurrentHashMap<>();
    }

	/**
	 * Categories are tested in the order List, Map, Set, Number, array, so a class that is both a
	 * List and a Set counts as a List. ArrayList gives List.class, Integer gives Number.class, and
	 * any other class stands for itself.
	 */
	private Class getRoot(Object value) {
		Class c = value.getClass();
		Class root = mRootMap.get(c);
		if (root != null) {
			return root;
		}
		if (value instanceof List) {
			root = List.class;
		} else if (value instanceof Map) {
			root = Map.class;
		} else if (value instanceof Set) {
			root = Set.class;
		} else if (value instanceof Number) {
			root = Number.class;
		} else if (c.isArray()) {
			root = Array.class;
		} else {
			root = c;
		}
		// Caching is per concrete class, so each class is categorised once; the concurrent map
		// lets callers on several threads share the cache.
		mRootMap.put(c, root);
		return root;
	}

	private void initNewValueMapper() {
		mAllNewClonerMap = new HashMap<>();

		ImmutableValueCloner<Object> immutableValueCloner = new ImmutableValueCloner<>();
		mAllNewClonerMap.put(Number.class.getName(), immutableValueCloner);
		mAllNewClonerMap.put(String.class.getName(), immutableValueCloner);

		mAllNewClonerMap.put(Array.class.getName(), new ArrayCloner());
		mAllNewClonerMap.put(List.class.getName(), new ListCloner());
		mAllNewClonerMap.put(Map.class.getName(), new MapCloner());
		mAllNewClonerMap.put(Set.class.getName(), new SetCloner());
		mAllNewClonerMap.put(DEFAULT, new DefaultCloner());
	}

    private void initValueMapper() {
        mClonerMap = new HashMap<>();

        ImmutableValueCloner<Object> immutableValueCloner = new ImmutableValueCloner<>();
        mClonerMap.put(Number.class.getName(), immutableValueCloner);
        mClonerMap.put(String.class.getName(), immutableValueCloner);

        mClonerMap.put(Array.class.getName(), new ArrayValueCloner());
        mClonerMap.put(List.class.getName(), new ListValueCloner());
        mClonerMap.put(Map.class.getName(), new MapValueCloner());
        mClonerMap.put(Set.class.getName(), new SetValueCloner());
        mClonerMap.put(DEFAULT, new DefaultValueCloner());
    }

    @SuppressWarnings({"unchecked"})
    public Cloner getCloner(@NonNull Object value, boolean isAllNew) {
		Map<String, Cloner> clonerMap = isAllNew ? mAllNewClonerMap : mClonerMap;

        Cloner cloner = clonerMap.get(getRoot(value).getName());

        // Classes kept as their own category, other than String, have no entry, so a Date, for
        // example, gets the default cloner for the chosen mode.
        if (cloner == null) {
            cloner = clonerMap.get(DEFAULT);
        }
        return cloner;
    }

}
