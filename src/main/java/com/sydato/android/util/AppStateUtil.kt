package com.sydato.android.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.sydato.models.User
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.util.eventbus.CurrentUserUpdatedEvent
import org.greenrobot.eventbus.EventBus
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE

object AppStateUtil {
    private fun prefs(context: Context) = context.getSharedPreferences("app_state", Context.MODE_PRIVATE)

    @JvmStatic
    fun onUserSignedIn(jwt: String, user: User, context: Context) {
        prefs(context).edit().putString("jwt", jwt).putString("user", Gson().toJson(user)).apply()
        GlobalsUtil.CURRENT_USER = user
        EventBus.getDefault().postSticky(CurrentUserUpdatedEvent())
    }

    /** Signs the stored user in again when the app starts. */
    @JvmStatic
    fun restore(context: Context) {
        GlobalsUtil.CURRENT_USER = prefs(context).getString("user", null)?.let { Gson().fromJson(it, User::class.java) }
    }
}

object PermissionsUtil {
    const val REQUEST_CAMERA = 10
    const val REQUEST_STORAGE = 30

    private fun has(activity: Activity, permission: String) =
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun hasCameraPermission(activity: Activity) = has(activity, CAMERA)

    @JvmStatic
    fun hasReadStoragePermission(activity: Activity) = has(activity, READ_EXTERNAL_STORAGE)

    @JvmStatic
    fun requestCameraAndExternalStoragePermission(activity: Activity) =
            ActivityCompat.requestPermissions(activity, arrayOf(CAMERA, READ_EXTERNAL_STORAGE), REQUEST_CAMERA)

    @JvmStatic
    fun showReadExternalStoragePermission(activity: Activity) =
            ActivityCompat.requestPermissions(activity, arrayOf(READ_EXTERNAL_STORAGE), REQUEST_STORAGE)

    @JvmStatic
    fun showCameraRequest(activity: Activity) = ActivityCompat.requestPermissions(activity, arrayOf(CAMERA), REQUEST_CAMERA)
}
