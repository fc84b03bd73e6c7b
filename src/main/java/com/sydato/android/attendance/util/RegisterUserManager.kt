/*
 * A single shared instance that finds the signed-in user's attendee id by email in the current
 * guide's database.
 */
package com.sydato.android.attendance.util

import com.sydato.persistence.Persistence
import com.sydato.persistence.util.GlobalsUtil

class RegisterUserManager private constructor() {
    /** The current user's attendee id in the current guide, -1 when there is none. */
    fun getAttendeeId(): Int {
        // No signed-in user, or a user without an email, gives -1 without any query.
        val email = GlobalsUtil.CURRENT_USER?.email ?: return -1
        // When several rows share that email, the first row returned is used.
        return Persistence.GUIDE_SESSION.get(GlobalsUtil.GUIDE_ID.toLong()).database
                .rawQuery("SELECT id FROM attendee WHERE email = ?", arrayOf(email)).use { if (it.moveToFirst()) it.getInt(0) else -1 }
    }

    companion object {
        private val INSTANCE = RegisterUserManager()

        @JvmStatic
        fun get() = INSTANCE
    }
}
