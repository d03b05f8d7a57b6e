@file:JvmName("SparseLongArrayKt")

package androidx.core.util

import android.util.SparseLongArray

import androidx.annotation.RequiresApi

import kotlin.collections.IntIterator
import kotlin.collections.LongIterator

/**
 * Returns `true` if the specified [key] is in the map.
 */
@RequiresApi(18)
public fun SparseLongArray.contains(key: Int) = indexOfKey(key) >= 0

/**
 * Returns `true` if the specified [key] is in the map.
 */
@RequiresApi(18)
@Suppress("NOTHING_TO_INLINE")
public inline fun SparseLongArray.containsKey(key: Int) = indexOfKey(key) >= 0

/**
 * Returns `true` if the specified [value] is in the map.
 */
@RequiresApi(18)
public fun SparseLongArray.containsValue(value: Long) = indexOfValue(value) != -1

/**
 * Iterates over each [key]/[value] pair of a [SparseLongArray], invoking [action] on each.
 */
@RequiresApi(18)
public inline fun SparseLongArray.forEach(action: (key: Int, value: Long) -> Unit) {
    // Entries are visited in index order, which for a SparseLongArray is ascending key order; the
    // range is fixed when the loop starts.
    for (i in 0 until size()) action(keyAt(i), valueAt(i))
}

/**
 * Returns the value for a specified [key], or return the value from [defaultValue]
 * if the key is not in the map.
 */
@RequiresApi(18)
@Suppress("NOTHING_TO_INLINE")
public inline fun SparseLongArray.getOrDefault(key: Int, defaultValue: Long) = get(key, defaultValue)

/**
 * Returns the value for a specified [key], or return the value from [defaultValue]
 * if the key is not in the map.
 */
@RequiresApi(18)
public inline fun SparseLongArray.getOrElse(key: Int, defaultValue: () -> Long): Long {
    val idx = indexOfKey(key)
    return if (idx >= 0) valueAt(idx) else defaultValue()
}

/**
 * Returns the number of key/value pairs in this collection.
 */
@RequiresApi(18)
public fun SparseLongArray.getSize(): Int = size()

/**
 * Returns `true` if this collection contains no elements.
 *
 * @see getSize
 */
@RequiresApi(18)
public fun SparseLongArray.isEmpty(): Boolean = size() == 0

/**
 * Returns `true` if this collection contains elements.
 *
 * @see getSize
 */
@RequiresApi(18)
public fun SparseLongArray.isNotEmpty(): Boolean = size() != 0

/**
 * Returns an [IntIterator] to iterate over the keys of this collection.
 */
@RequiresApi(18)
public fun SparseLongArray.keyIterator(): IntIterator = object : IntIterator() {
    // size() is re-read on every hasNext(), so entries added or removed during iteration change
    // where iteration stops, and index is not adjusted for them.
    var index = 0
    override fun hasNext() = index < size()
    override fun nextInt() = keyAt(index++)
}

/**
 * Returns a new map containing all key-value pairs from this map and the given [other].
 */
@RequiresApi(18)
public fun SparseLongArray.plus(other: SparseLongArray): SparseLongArray =
    SparseLongArray(size() + other.size()).also { new ->
        new.putAll(this)
        // other is copied second, so for a key present in both maps the value from other wins;
        // e.g. {1:10} plus {1:20} gives {1:20}.
        new.putAll(other)
    }

/**
 * Copies all key/value pairs from [other] into this map.
 */
@RequiresApi(18)
public fun SparseLongArray.putAll(other: SparseLongArray) {
    // put replaces the value of a key already present here.
    for (i in 0 until other.size()) put(other.keyAt(i), other.valueAt(i))
}

/**
 * Removes a key/value from a map if it's assigned to the given [key] and [value].
 */
@RequiresApi(18)
public fun SparseLongArray.remove(key: Int, value: Long): Boolean {
    val idx = indexOfKey(key)
    // The entry is removed only when its current value equals value; a key holding a different
    // value stays and false is returned.
    if (idx >= 0 && value == valueAt(idx)) {
        removeAt(idx)
        return true
    }
    return false
}

/**
 * Stores the [value] for the given [key] in a [SparseLongArray].
 */
@RequiresApi(18)
public fun SparseLongArray.set(key: Int, value: Long) = put(key, value)

/**
 * Returns a [LongIterator] to iterate over the values of this collection.
 */
@RequiresApi(18)
public fun SparseLongArray.valueIterator(): LongIterator = object : LongIterator() {
    // Same as the key iterator: size() is re-read on each hasNext() call.
    var index = 0
    override fun hasNext() = index < size()
    override fun nextLong() = valueAt(index++)
}
