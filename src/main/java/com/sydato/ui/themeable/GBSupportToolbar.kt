package com.sydato.ui.themeable

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

class GBSupportToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {
    fun setNavigationIconTint(color: Int) {
        navigationIcon = navigationIcon?.mutate()?.apply { setTint(color) }
    }
}
