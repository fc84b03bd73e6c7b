/*
 * Shared check for custom-scheme links: subclasses call assertValidHostAndScheme before reading a
 * URI, and it throws ParseException unless both the scheme and the host are in GBUriUtil's default
 * sets.
 */
package com.sydato.android.controller.urilauncher

import android.content.Context
import android.net.Uri

abstract class GBUriParser(context: Context) {
    private val allowedHosts: Set<String> = GBUriUtil.getDefaultHosts(context)
    private val allowedSchemes: Set<String> = GBUriUtil.getDefaultSchemes(context)

    protected fun assertValidHostAndScheme(uri: Uri) {
        if (allowedSchemes.contains(uri.scheme.toString()).not()) {
            throw ParseException("Scheme not allowed")
        }

        if (allowedHosts.contains(uri.host.toString()).not()) {
            throw ParseException("Host not allowed for: $uri")
        }
    }

    class ParseException(message: String) : RuntimeException(message)
}
