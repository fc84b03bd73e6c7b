/*
 * The link JSON is parsed into categories, which are searched in order. No links text gives null,
 * and so does malformed JSON, since parsing throws JSONException.
 */
package com.sydato.android.app.activity.video

import com.sydato.android.app.activity.guide.details.DetailsContext
import com.sydato.android.app.activity.guide.details.Link
import com.sydato.android.app.activity.guide.details.LinkCategory
import org.json.JSONArray
import org.json.JSONException

object VideoUtil {
    /** The item's first link with a video url, or null. */
    @JvmStatic
    fun getVideoLink(context: DetailsContext): Link? = try {
        context.links?.let { LinkCategory.parseList(JSONArray(it), context.guide.bundle, context) }?.flatMap { it.links }?.firstOrNull { it.hasVideoUrl() }
    } catch (e: JSONException) {
        null
    }
}
