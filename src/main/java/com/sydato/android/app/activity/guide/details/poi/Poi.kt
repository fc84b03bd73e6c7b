/*
 * Adds the POI-specific parts of the details screen. The POI context keeps the category column
 * that DetailsLayout reads, and the video header opens a link's video url in whichever app handles
 * it. The quick-info list shows the POI's category names, read from the guide database, and fills
 * only when it was inflated in a POI context.
 */
package com.sydato.android.app.activity.guide.details.poi

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.sydato.android.app.activity.guide.details.DetailsContext
import com.sydato.android.app.activity.guide.details.Link
import com.sydato.persistence.Persistence
import com.sydato.persistence.guideset.Guide

/** A POI's details context; its row also holds the POI's comma-separated category ids. */
class PoiDetailsContext(base: Context, guide: Guide?, id: Int, row: Array<String?>) : DetailsContext(base, guide, 2, id, row) {
    /**
     * Index 3 is the category-id column, so the row must have four entries, as the POI query
     * gives.
     */
    @JvmField val poi = Poi(row[3])

    class Poi(val categories: String?)
}

/** Shown in place of the banner when the item has a video link; a tap plays the video. */
class PoiVideoHeaderView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun initialize(link: Link) {
        text = "▶ ${link.title}"
        setOnClickListener { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.videoUrl))) }
    }
}

class PoiQuickInfoView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
        setAdapter()
    }

    fun setAdapter() {
        removeAllViews()
        // Outside a POI details context nothing is queried, and the view ends up hidden.
        val poi = context as? PoiDetailsContext
        poi?.let {
            // Each category name becomes one text row, in the order the database returns the rows.
            Persistence.GUIDE_SESSION.get(it.guide.id!!).database.rawQuery("SELECT name FROM poi_category WHERE id IN "
                    + "(SELECT POI_CATEGORY_ID FROM GUIDE_POI_CATEGORY_LOOKUP WHERE POI_ID = ?)", arrayOf(it.id.toString())).use { row ->
                while (row.moveToNext()) addView(TextView(context).apply { text = row.getString(0) })
            }
        }
        visibility = if (childCount == 0) GONE else VISIBLE
    }
}
