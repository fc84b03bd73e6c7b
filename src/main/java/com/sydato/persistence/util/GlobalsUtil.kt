package com.sydato.persistence.util

import com.sydato.models.User
import com.sydato.persistence.Persistence
import java.util.TimeZone

object GlobalsUtil {
    @JvmField var CURRENT_USER: User? = null
    @JvmField var GUIDE_ID = -1
    @JvmField var GUIDE_OWNER_ID: Int? = null

    /** The time zone that the current guide shows its times in. */
    @JvmStatic
    fun getLockedTimeZone(): TimeZone = Persistence.GUIDE_SESSION.get(GUIDE_ID.toLong()).database.rawQuery("SELECT time_zone FROM guide", null).use {
        if (it.moveToFirst() && it.getString(0) != null) TimeZone.getTimeZone(it.getString(0)) else TimeZone.getDefault()
    }
}
