package com.sydato.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

enum class ThemeColor { NAVBAR_ICON_PRIMARY, APP_BGD }

/** Parcelled as its JSON text, so that an intent can carry it. */
abstract class SerialParcelable : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    class Creator<T : SerialParcelable>(private val type: Class<T>) : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T = Gson().fromJson(source.readString(), type)

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int) = java.lang.reflect.Array.newInstance(type, size) as Array<T>
    }
}

class User(
        val id: Int, val email: String?, val firstName: String?, val lastName: String?,
        val company: String?, val position: String?, val avatarUrl: String?
) : SerialParcelable() {
    companion object {
        @JvmField val CREATOR = Creator(User::class.java)
    }
}

/** The builder API's answer to a sign-in, a magic link or a created or updated account. */
class SignInResponse(val jwt: String, val user: User, val status: String?)

class ErrorResponse(val error: String?, val message: String?, val data: ErrorDoesNotExistData?) {
    class ErrorDoesNotExistData(val initialData: InitialData?) {
        class InitialData(val firstName: String?, val lastName: String?, val avatarUrl: String?) : SerialParcelable() {
            companion object {
                @JvmField val CREATOR = Creator(InitialData::class.java)
            }
        }
    }
}
