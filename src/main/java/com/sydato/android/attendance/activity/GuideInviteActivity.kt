/*
 * An invite screen whose guide and download extras come from the intent, which makes them under
 * "homeGuide" and "downloadExtras". The guide set is the shared one. On create it sets a new
 * InviteView with the space uid, or an empty string when none was passed.
 */
package com.sydato.android.attendance.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sydato.android.attendance.ui.InviteView
import com.sydato.android.home.guide_download.DownloadExtras
import com.sydato.persistence.guideset.GuideSet
import com.sydato.persistence.home.HomeGuide

/** The invite screen for a guide that is not on the device, opened by a link to it. */
class GuideInviteActivity : InviteActivity() {
    /**
     * The cast throws when the extra is absent, so this activity must be started through
     * makeIntent.
     */
    override fun getGuide() = intent.getSerializableExtra("homeGuide") as HomeGuide

    override fun getGuideSet() = GuideSet.get()

    override fun getDownloadExtras() = intent.getSerializableExtra("downloadExtras") as DownloadExtras

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setInviteView(InviteView(this), intent.getStringExtra("spaceUid").orEmpty())
    }

    companion object {
        @JvmStatic
        fun makeIntent(context: Context, guide: HomeGuide, extras: DownloadExtras, spaceUid: String?): Intent =
                Intent(context, GuideInviteActivity::class.java).putExtra("homeGuide", guide).putExtra("downloadExtras", extras).putExtra("spaceUid", spaceUid)
    }
}
