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

/** Stands where the guide's download runs: shows the guide it was opened for and the link to open after. */
class DownloadGuideActivity : ObservableActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val guide = intent.getSerializableExtra("homeGuide") as HomeGuide
        val extras = intent.getSerializableExtra("downloadExtras") as DownloadExtras
        setContentView(TextView(this).apply { text = getString(R.string.DOWNLOADING, guide.name ?: guide.id.toString(), extras.uriString) })
    }

    companion object {
        @JvmStatic
        fun makeIntent(context: Context, guide: HomeGuide, extras: DownloadExtras): Intent =
                Intent(context, DownloadGuideActivity::class.java).putExtra("homeGuide", guide).putExtra("downloadExtras", extras)
    }
}

/** Stands where a guide's details are fetched before its download. */
class FetchGuideDetailsActivity : ObservableActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.getSerializableExtra("downloadExtras") as DownloadExtras
        setContentView(TextView(this).apply { text = getString(R.string.FETCHING, intent.getIntExtra("guideId", -1), extras.uriString) })
    }

    companion object {
        @JvmStatic
        fun makeIntent(context: Context, guideId: Int, extras: DownloadExtras): Intent =
                Intent(context, FetchGuideDetailsActivity::class.java).putExtra("guideId", guideId).putExtra("downloadExtras", extras)
    }
}
