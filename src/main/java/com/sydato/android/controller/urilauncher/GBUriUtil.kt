/*
 * Supplies the allow-lists that the URI launchers and parsers check links against: https app links
 * on fixed and resource-defined hosts, and custom-scheme links whose host is guide or space.
 */
package com.sydato.android.controller.urilauncher

import android.content.Context
import com.google.android.gms.common.util.CollectionUtils
import com.sydato.android.R

class GBUriUtil {
    companion object {
        fun getApplinksHosts(context: Context): Set<String> {
            // Mixes fixed host names with four hosts read from string resources, so part of this
            // set comes from the app's resources.
            return HashSet(CollectionUtils.setOf(
                    "m.events-app.example",
                    "events-app.example",
                    "dev.events-app.example",
                    "beta.events-app.example",
                    context.getString(R.string.applink_host),
                    context.getString(R.string.applink_host_staging),
                    context.getString(R.string.deprecated_applink_host),
                    context.getString(R.string.deprecated_applink_host_staging)
            ))
        }

        fun getApplinksSchemes(context: Context): Set<String> {
            return HashSet(CollectionUtils.setOf(
                    "https"
            ))
        }

        fun getDefaultHosts(context: Context): Set<String> {
            return HashSet(CollectionUtils.setOf(
                    "guide",
                    "space"
            ))
        }

        @JvmStatic
        fun getDefaultSchemes(context: Context): Set<String> {
            // Only the third scheme comes from resources; gb and guidebook are fixed.
            return HashSet(CollectionUtils.setOf(
                    "gb",
                    "guidebook",
                    context.getString(R.string.app_scheme)
            ))
        }
    }
}
