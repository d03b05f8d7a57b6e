/*
 * Pairs an integer price with a selection flag, which default to zero and false.
 */
package com.obviren.university.app.app.tab.my.person_account.bean

import com.obviren.university.app.app.BaseModel

data class AccountSelectItem (var isSelect:Boolean=false,var price:Int=0):BaseModel{}
