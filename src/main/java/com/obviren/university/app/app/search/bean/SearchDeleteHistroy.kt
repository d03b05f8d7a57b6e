/*
 * Carries one title string, empty by default, without JSONField mapping.
 */
package com.obviren.university.app.app.search.bean

import com.obviren.university.app.app.BaseModel

data class SearchDeleteHistroy(var title: String = "") : BaseModel
