package com.sydato.persistence

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.sydato.models.ThemeColor
import com.sydato.persistence.guide.DaoSession
import com.sydato.persistence.guideset.GuideSet
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.StandardDatabase
import java.io.File

/** Each downloaded guide's data, opened once per guide id. */
object Persistence {
    @JvmStatic
    lateinit var context: Context
        private set

    @JvmField
    val GUIDE_SESSION = Store { guideId ->
        val bundle = GuideSet.get().getDownloadedWithId(guideId.toInt())!!.bundle
        DaoSession(StandardDatabase(SQLiteDatabase.openDatabase(bundle.database.path, null, SQLiteDatabase.OPEN_READWRITE)))
    }

    @JvmField
    val GATED_FEATURE_PERSISTENCE = Store { GatedFeaturePersistence(GUIDE_SESSION.get(it).database) }

    @JvmStatic
    fun init(context: Context) {
        this.context = context
        GUIDE_SESSION.opened.values.forEach { it.database.close() }
        GUIDE_SESSION.opened.clear()
        GATED_FEATURE_PERSISTENCE.opened.clear()
    }

    class Store<T>(private val open: (Long) -> T) {
        internal val opened = HashMap<Long, T>()

        @Synchronized
        fun get(guideId: Long): T = opened.getOrPut(guideId) { open(guideId) }
    }
}

class GatedFeaturePersistence(private val database: Database) {
    /** False only when a rule gates one of [contentIds] and [attendeeId] is not among its allowed ones. */
    fun isGatedFeature(attendeeId: String, contentIds: String?, contentType: String): Boolean {
        val ids = contentIds?.split(",")?.map { it.trim() } ?: return true
        database.rawQuery("SELECT content_id, allowed_attendee_ids FROM gated_feature WHERE content_type = ?", arrayOf(contentType)).use {
            while (it.moveToNext()) {
                if (it.getString(0) in ids && attendeeId !in it.getString(1).orEmpty().split(",")) return false
            }
        }
        return true
    }

    companion object {
        const val CONTENT_TYPE_CUSTOM_LIST = "custom_list"
    }
}

open class BaseAppTheme(private val colors: Map<ThemeColor, Int>) {
    operator fun get(color: ThemeColor) = colors.getValue(color)
}

/** A downloaded guide's folder: its database and the files it names. */
class GuideBundle(val folder: File) {
    val database get() = File(folder, "guide.db")

    fun getFileUri(name: String): Uri = Uri.fromFile(File(folder, name))
}
