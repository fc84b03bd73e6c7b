/*
 * Parses space URIs into SpaceUri values: the first path segment is the uid, and an optional
 * second segment, home, picks a page from the page query parameter.
 */
package com.sydato.android.controller.urilauncher

import android.content.Context
import android.net.Uri

class SpaceUriParser(context: Context) : GBUriParser(context) {
    fun parse(uriString: String): SpaceUri {
        val uri = Uri.parse(uriString)
        assertValidHostAndScheme(uri)

        when (uri.host) {
            "space" -> {
                val spaceId = uri.pathSegments.getOrNull(0) ?: throw ParseException("Invalid pathSegments")
                val type = uri.pathSegments.getOrNull(1)
                return when (type) {
                    null -> SpaceUri(uid = spaceId, activity = null)
                    "home" -> {
                        val activity = uri.getQueryParameter("page") ?: ""
                        SpaceUri(uid = spaceId, activity = activity)
                    }
                    else -> throw ParseException("Invalid pathSegments")
                }
            }
            else -> {
                throw ParseException("Invalid host")
            }
        }
    }
}
