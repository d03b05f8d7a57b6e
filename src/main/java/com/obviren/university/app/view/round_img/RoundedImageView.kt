package com.obviren.university.app.view.round_img

/** The rounded image view of the served roundedimageview library, under the name view/MyConrnersNiceImageView imports. */
typealias RoundedImageView = com.makeramen.roundedimageview.RoundedImageView
