/*
 * Event carrying a groupId that FamilyFragment uses as its tab position.
 */
package com.obviren.university.app.app.tab.family

import com.obviren.university.app.app.BaseModel

data class FamilyId(var groupId: Int = 0) : BaseModel
