package com.sydato.persistence.guideset

import com.sydato.persistence.GuideBundle
import com.sydato.persistence.Persistence
import java.io.File

class GuideSet private constructor() {
    /** The guide whose bundle folder exists, else null. */
    fun getDownloadedWithId(guideId: Int): Guide? =
            File(Persistence.context.filesDir, "guides/$guideId").takeIf { it.isDirectory }?.let { Guide(guideId.toLong(), GuideBundle(it)) }

    companion object {
        private val INSTANCE = GuideSet()

        @JvmStatic
        fun get() = INSTANCE
    }
}

class Guide(val id: Long?, val bundle: GuideBundle)
