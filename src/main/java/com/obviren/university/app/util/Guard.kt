/*
 * Declares a singleton object with no members and no state.
 */
package com.obviren.university.app.util

object Guard
