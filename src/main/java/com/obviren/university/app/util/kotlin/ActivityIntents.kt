package com.obviren.university.app.util.kotlin

/** ActivityLauncher under the name some screens use. */
typealias ActivityIntents = ActivityLauncher
