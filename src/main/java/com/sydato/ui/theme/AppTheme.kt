package com.sydato.ui.theme

import com.sydato.models.ThemeColor
import com.sydato.persistence.BaseAppTheme

class AppTheme(colors: Map<ThemeColor, Int>) : BaseAppTheme(colors)

/** A view that takes its colours from the theme that it is shown with. */
interface AppThemeThemeable {
    fun applyTheme(theme: AppTheme)
}
