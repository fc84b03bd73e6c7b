package com.sydato.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.snackbar.Snackbar
import com.sydato.android.R
import com.sydato.ui.util.AppThemeUtil

class SpaceAwareEmptyState(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun setTitle(title: CharSequence) {
        text = title
    }
}

object SnackbarThemeUtil {
    @JvmStatic
    fun themeSnackbar(context: Context, snackbar: Snackbar) {
        snackbar.view.setBackgroundColor(AppThemeUtil.getColor(context, R.color.accent))
    }
}
