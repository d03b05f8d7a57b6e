/*
 * Declares an empty interface with no members, usable as a shared supertype.
 */
package com.obviren.university.app.app

interface BaseModel
