/*
 * Adds no members of its own and only extends BackFinishListener under another name.
 */
package com.obviren.university.app.app.tab.my.person_offline

import com.obviren.university.app.app.base.old_base.BackFinishListener

interface OfflineBackHandler : BackFinishListener
