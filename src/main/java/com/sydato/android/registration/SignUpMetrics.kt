/*
 * A contract for tracking sign-ups, with three flows and their property strings. fromProperty maps
 * a string back to its flow, e.g. "invite" gives INVITE, and gives null when nothing matches.
 */
package com.sydato.android.registration

interface SignUpMetrics {
    fun trackSignUp(flow: SignUpFlow)

    enum class SignUpFlow(val property: String) {
        SOCIAL_MEDIA("social_media"), EMAIL("email"), INVITE("invite");

        companion object {
            @JvmStatic
            fun fromProperty(property: String?) = values().firstOrNull { it.property == property }
        }
    }
}

class CredentialsPresenter {
    /** Posted to leave the sign-up screens without a result. */
    class BackEvent
}
