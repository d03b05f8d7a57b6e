/*
 * Wraps a single group id, which defaults to 0.
 */
package com.obviren.university.app.app.tab.baby

import com.obviren.university.app.app.BaseModel

data class BabyId(var groupId: Int = 0) : BaseModel
