/*
 * Reads guide and space URIs into GuideUri values that hold the module, numeric id, action, query
 * parameters and the original string, after GBUriParser's host and scheme check.
 */
package com.sydato.android.controller.urilauncher

import android.content.Context
import android.net.Uri
import com.sydato.util.Util
import com.sydato.util.router.UriLauncher

/* Parses URLs */
class GuideUriParser(val context: Context) : GBUriParser(context) {
    /**
     * Returns an empty string when parse throws ParseException.
     */
    fun getModuleFromUrl(urlString: String): String {
        try {
            return parse(urlString).module
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return ""
    }

    fun parse(uriString: String): GuideUri {
        val uri = Uri.parse(uriString)
        assertValidHostAndScheme(uri)
        // guide URIs start with the id; space URIs carry the module first and the id two segments later
        val basicFormat = when (uri.host) {
            "guide" -> true
            "space" -> false
            else -> throw UriLauncher.ValidationException("Format not allowed")
        }

        val module: String?
        val idString: String?
        val id: Int
        val action: String?

        val offset = if (basicFormat) 0 else 2

        module = uri.pathSegments.getOrNull(if (basicFormat) -1 else 0)
        idString = uri.pathSegments.getOrNull(offset)
        id = if (idString == null) -1 else Util.parseId(idString)
        action = uri.pathSegments.getOrNull(offset + 1)
        val parameters = GuideUri.Parameters()

        for (key in Util.getQueryParameterNames(uri)) {
            parameters.put(key, uri.getQueryParameter(key))
        }
        return GuideUri(module, id, action, parameters, uriString)
    }
}
