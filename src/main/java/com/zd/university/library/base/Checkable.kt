/*
 * Readiness check that reports ready unless an implementer overrides isReady.
 */
package com.zd.university.library.base

interface Checkable {
    fun isReady(): Boolean {
        return true
    }
}
