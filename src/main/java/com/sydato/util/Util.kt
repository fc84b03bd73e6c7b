package com.sydato.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import com.sydato.android.app.activity.guide.container.ContainerActivity
import com.sydato.module_common.GuideParams
import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object Util {
    /** The number in [id], or -1 when it is none. */
    @JvmStatic
    fun parseId(id: String?) = id?.toIntOrNull() ?: -1

    @JvmStatic
    fun getQueryParameterNames(uri: Uri): Set<String> = uri.queryParameterNames
}

object DateUtil {
    @JvmStatic
    fun builderTimeStringToDateTime(time: String): DateTime = DateTime.parse(time)

    @JvmStatic
    fun getDateTimeRangeString(start: Date, end: Date, timeZone: TimeZone, dateOnly: Boolean): String {
        fun format(pattern: String, date: Date) = SimpleDateFormat(pattern).apply { this.timeZone = timeZone }.format(date)
        val day = if (dateOnly) "MMM d, yyyy" else "MMM d, yyyy HH:mm"
        return format(day, start) + " – " + format(if (!dateOnly && format("yD", start) == format("yD", end)) "HH:mm" else day, end)
    }
}

object KeyboardUtil {
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow((activity.currentFocus ?: activity.window.decorView).windowToken, 0)
    }
}

object SpaceLaunchUtil {
    /** A screen reached from a deep link goes back into the space it belongs to. */
    @JvmStatic
    fun launchSpaceIfNeeded(activity: Activity, uid: String?, fromDeepLink: Boolean) {
        if (fromDeepLink && !uid.isNullOrEmpty()) {
            activity.startActivity(ContainerActivity.makeIntent(activity, GuideParams(uid, -1)))
        }
    }
}
