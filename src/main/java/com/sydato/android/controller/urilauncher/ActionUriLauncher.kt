package com.sydato.android.controller.urilauncher

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.sydato.analytics.AnalyticsTrackerUtil
import com.sydato.analytics.TrackerEventBuilder
import com.sydato.util.router.UriLauncher

class ActionUriLauncher(context: Context, uriString: String) : UriLauncher<String>(uriString) {
    private val allowedHosts = GBUriUtil.getApplinksHosts(context)
    private val allowedSchemes = GBUriUtil.getApplinksSchemes(context)

    private fun trackPOIAnalytics(uriString: String) {
        val uri = Uri.parse(uriString)
        // Sends a CodeScanned event only when the fourth path segment of the rewritten URI is
        // "poi", with that URI's id query parameter.
        val pathSegment = uri.pathSegments.getOrNull(3)
        if (pathSegment == "poi") {
            val analyticsEvent = TrackerEventBuilder()
                    .setEvent("CodeScanned")
                    .addProperty("scan_type", "custom_list_item")
                    .addProperty("custom_list_item_id", uri.getQueryParameter("id"))
                    .build()
            AnalyticsTrackerUtil.trackEvent(analyticsEvent)
        }
    }

    override fun validateInternal(uriString: String, context: Context) {
        val uri = Uri.parse(uriString)
        if (!allowedSchemes.contains(uri.scheme.toString())) {
            throw UriLauncher.ValidationException("Scheme not allowed")
        }

        if (!allowedHosts.contains(uri.host.toString())) {
            throw UriLauncher.ValidationException("Host not allowed")
        }

        // A missing fourth segment passes this check; parseLaunchObject then rejects it as an
        // invalid segment.
        val pathSegment = uri.pathSegments.getOrNull(3)
        if (pathSegment != null) {
            if (pathSegment.isEmpty()) {
                throw UriLauncher.ValidationException("Empty path segment")
            }
        }
    }

    override fun getLaunchIntent(launchObject: String?, context: Context): Intent {
        return UriLauncher.getIntent(launchObject, context)
    }

    override fun parseLaunchObject(uriString: String, context: Context): String {
        val uri = Uri.parse(uriString)
        // The third segment is the space uid; with fewer, the link is rejected below.
        val spaceUid = uri.pathSegments.getOrNull(2)
        val pathSegment = uri.pathSegments.getOrNull(3)

        when (pathSegment) {
            "g" -> {
                val module = uri.pathSegments.getOrNull(5)
                val searchTerm = uri.pathSegments.getOrNull(6) ?: ""
                val beaconUrl = "gb://guide/" + module + '/' + searchTerm
                val spaceUrl = beaconUrl.replace("://", "://space/" + spaceUid + "/")
                trackPOIAnalytics(spaceUrl)
                return spaceUrl
            }
            "action" -> {
                val beaconUrl = uri.getQueryParameter("gbUrl").toString()
                val spaceUrl = beaconUrl.replace("://", "://space/" + spaceUid + "/")
                trackPOIAnalytics(spaceUrl)
                return spaceUrl
            }
        }
        throw UriLauncher.ValidationException("Invalid pathSegment")
    }
}
