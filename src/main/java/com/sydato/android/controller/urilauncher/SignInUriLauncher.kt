/*
 * Accepts https sign-in links on the app-link hosts and opens ValidateMagicLinkTokenActivity with
 * the fifth path segment.
 */
package com.sydato.android.controller.urilauncher

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.sydato.android.attendance.activity.ValidateMagicLinkTokenActivity
import com.sydato.util.router.UriLauncher

class SignInUriLauncher(context: Context, uriString: String) : UriLauncher<String>(uriString) {
    private val allowedHosts = GBUriUtil.getApplinksHosts(context)
    private val allowedSchemes = GBUriUtil.getApplinksSchemes(context)

    /**
     * The checks run in order: scheme, host, then action. The first one that fails gives the
     * exception its message.
     */
    override fun validateInternal(uriString: String, context: Context) {
        val uri = Uri.parse(uriString)
        if (!allowedSchemes.contains(uri.scheme.toString())) {
            throw UriLauncher.ValidationException("Scheme not allowed")
        }

        if (!allowedHosts.contains(uri.host.toString())) {
            throw UriLauncher.ValidationException("Host not allowed")
        }

        // the fourth path segment must be the login action
        val action = uri.pathSegments.getOrNull(3)
        when (action) {
            "login" -> Unit // this is good!
            else -> throw UriLauncher.ValidationException("Invalid pathSegment")
        }

    }

    override fun getLaunchIntent(launchObject: String, context: Context): Intent? {
        return ValidateMagicLinkTokenActivity.makeIntent(context, launchObject)
    }

    override fun parseLaunchObject(uriString: String, context: Context): String? {
        val uri = Uri.parse(uriString)
        return uri.pathSegments.getOrNull(4) ?: ""
    }
}
