package com.sydato.ui.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

object ActionBarUtil {
    /** Tints the avatar item's icon; a null item is left alone, a null colour clears the tint. */
    @JvmStatic
    fun setMenuItemAvatarIconColor(item: MenuItem?, color: Int?, context: Context) {
        val icon = item?.icon?.mutate() ?: return
        if (color == null) icon.setTintList(null) else icon.setTint(color)
        item.icon = icon
    }
}

object DrawableUtil {
    @JvmStatic
    fun createVectorDrawable(context: Context, drawableRes: Int): Drawable? = AppCompatResources.getDrawable(context, drawableRes)
}

object MenuUtil {
    @JvmStatic
    fun setIcon(context: Context, item: MenuItem, icon: Drawable?) {
        item.icon = icon
    }

    @JvmStatic
    fun tintAllIcons(menu: Menu, color: Int) {
        for (i in 0 until menu.size()) menu.getItem(i).icon?.mutate()?.setTint(color)
    }
}

object AppThemeUtil {
    @JvmStatic
    fun getColor(context: Context, colorRes: Int) = ContextCompat.getColor(context, colorRes)
}
