package com.sydato.android.home.guide_download

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.sydato.android.R
import com.sydato.module_common.activity.ObservableActivity
import com.sydato.persistence.home.HomeGuide
import java.io.Serializable

/** What to open once a guide is on the device. */
class DownloadExtras(val uriString: String?) : Serializable

/** Stands for a step before a guide is on the device: shows the guide and the link to open after it. */
open class GuideStepActivity(private val message: Int) : ObservableActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.getSerializableExtra("downloadExtras") as DownloadExtras
        setContentView(TextView(this).apply { text = getString(message, intent.getStringExtra("guide"), extras.uriString) })
    }
}

class DownloadGuideActivity : GuideStepActivity(R.string.DOWNLOADING) {
    companion object {
        @JvmStatic
        fun makeIntent(context: Context, guide: HomeGuide, extras: DownloadExtras): Intent = Intent(context, DownloadGuideActivity::class.java)
                .putExtra("guide", guide.name ?: guide.id.toString()).putExtra("downloadExtras", extras)
    }
}

class FetchGuideDetailsActivity : GuideStepActivity(R.string.FETCHING) {
    companion object {
        @JvmStatic
        fun makeIntent(context: Context, guideId: Int, extras: DownloadExtras): Intent = Intent(context, FetchGuideDetailsActivity::class.java)
                .putExtra("guide", guideId.toString()).putExtra("downloadExtras", extras)
    }
}
