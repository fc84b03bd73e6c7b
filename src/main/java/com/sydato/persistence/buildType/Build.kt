package com.sydato.persistence.buildType

import android.content.Context
import com.sydato.android.R

object Build {
    @JvmStatic
    fun isLoginEnabled(context: Context) = context.resources.getBoolean(R.bool.login_enabled)
}
