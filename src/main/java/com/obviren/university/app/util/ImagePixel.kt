/*
 * Holds a width and a height, each defaulting to zero.
 */
package com.obviren.university.app.util

data class ImagePixel(
    val w: Int = 0,
    val h: Int = 0
)
