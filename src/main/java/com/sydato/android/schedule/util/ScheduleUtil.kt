package com.sydato.android.schedule.util

import android.content.Context
import com.sydato.android.app.activity.guide.details.DetailsContext
import com.sydato.android.attendance.util.RegisterUserManager
import com.sydato.persistence.Persistence

object ScheduleUtil {
    /** True for an event that restricts its content to attendees while the current user is none. */
    @JvmStatic
    fun shouldHideSessionContent(context: Context, guideId: Int): Boolean {
        if (context !is DetailsContext || context.type != 1) return false
        val restricted = Persistence.GUIDE_SESSION.get(guideId.toLong()).database
                .rawQuery("SELECT attendees_only FROM event WHERE id = ?", arrayOf(context.id.toString())).use { it.moveToFirst() && it.getInt(0) == 1 }
        return restricted && RegisterUserManager.get().getAttendeeId() == -1
    }
}
