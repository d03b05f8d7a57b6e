package com.zd.university.library.view.bank.common

/** The name its callers give [LetterItemDecoration]. */
typealias SectionItemDecoration = LetterItemDecoration
