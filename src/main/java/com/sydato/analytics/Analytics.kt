/*
 * Builds named events with ordered properties and writes each one to the log. TrackerEventBuilder
 * collects properties in a scratch event and, on build, copies them into a new event that carries
 * the chosen name. DefaultMetrics turns a sign-up into a "SignUp" event with the flow's property.
 */
package com.sydato.analytics

import android.util.Log
import com.sydato.android.registration.SignUpMetrics

class TrackerEvent(val name: String?) {
    val properties = LinkedHashMap<String, Any?>()

    fun addProperty(key: String, value: Any?) = apply { properties[key] = value }
}

class TrackerEventBuilder {
    private val event = TrackerEvent(null)
    private var name: String? = null

    fun setEvent(name: String) = apply { this.name = name }

    fun addProperty(key: String, value: Any?) = apply { event.addProperty(key, value) }

    /**
     * The properties are copied into the new event, so later addProperty calls on this builder
     * leave events already built unchanged.
     */
    fun build() = TrackerEvent(name).also { it.properties.putAll(event.properties) }
}

/** No analytics server can be had here: each event is written to the log under the tag "Analytics". */
object AnalyticsTrackerUtil {
    @JvmStatic
    @JvmOverloads
    fun trackEvent(event: TrackerEvent, guideOwnerId: Any? = null) {
        // With no owner the line holds just the name and properties, e.g. "SignUp {flow=email}".
        Log.i("Analytics", "${event.name} ${event.properties}" + (guideOwnerId?.let { " owner=$it" } ?: ""))
    }
}

class DefaultMetrics : SignUpMetrics {
    override fun trackSignUp(flow: SignUpMetrics.SignUpFlow) =
            AnalyticsTrackerUtil.trackEvent(TrackerEventBuilder().setEvent("SignUp").addProperty("flow", flow.property).build())
}
