/*
 * Request parameters, as a mutable map from string names to string values.
 */
package com.zd.university.library.http

typealias Params = MutableMap<String, String>
