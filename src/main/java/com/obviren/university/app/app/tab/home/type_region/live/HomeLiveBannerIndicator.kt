/*
 * Holds one selection flag for a live banner indicator, false by default.
 */
package com.obviren.university.app.app.tab.home.type_region.live

import com.obviren.university.app.app.BaseModel

data class HomeLiveBannerIndicator(var isSelect: Boolean = false): BaseModel
