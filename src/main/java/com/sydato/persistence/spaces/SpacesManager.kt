package com.sydato.persistence.spaces

import java.io.Serializable

data class Space(val uid: String) : Serializable

class SpacesManager private constructor() {
    /** The space that the user is in; the container screen sets it. */
    var currentSpace = Space("")

    companion object {
        private val INSTANCE = SpacesManager()

        @JvmStatic
        fun get() = INSTANCE
    }
}
