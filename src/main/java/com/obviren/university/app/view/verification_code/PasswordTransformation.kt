package com.obviren.university.app.view.verification_code

import android.text.method.PasswordTransformationMethod

/** Shows each typed character of a code box as a dot. */
class PasswordTransformation : PasswordTransformationMethod()
