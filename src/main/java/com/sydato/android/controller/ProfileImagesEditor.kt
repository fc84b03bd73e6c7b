/*
 * Starts an image pick for the host activity. When the host forwards the result, the picked
 * content is copied into a new file in app storage and reported to the listener. The picking flag
 * is saved and restored through the host's state callbacks, so onPickDone fires only for a pick
 * this editor started.
 */
package com.sydato.android.controller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import java.io.File

/** Picks a profile image and keeps a copy of it as the avatar file. */
class ProfileImagesEditor(private val activity: Activity) {
    interface Listener {
        fun onPickStarted()

        fun onPickDone()

        fun onCropStarted()

        fun onCropDone()

        fun onAvatarSet(avatarFile: File)
    }

    var listener: Listener? = null
    private var picking = false

    fun onAvatarClicked() {
        picking = true
        listener?.onPickStarted()
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK)
    }

    /** True when the result was this editor's pick. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != REQUEST_PICK) return false
        // After recreation the flag comes from the state restored in onCreate, so onPickDone still
        // pairs with the earlier onPickStarted.
        if (picking) listener?.onPickDone()
        picking = false
        val picked = data?.data
        if (resultCode == Activity.RESULT_OK && picked != null) {
            // The timestamp in the name gives each pick a new file, so an earlier avatar file is
            // never overwritten.
            val avatar = File(activity.filesDir, "avatar-${System.currentTimeMillis()}.jpg")
            activity.contentResolver.openInputStream(picked)!!.use { input -> avatar.outputStream().use { input.copyTo(it) } }
            listener?.onAvatarSet(avatar)
        }
        return true
    }

    fun onCreate(savedInstanceState: Bundle?) {
        // Without saved state the current flag is kept.
        picking = savedInstanceState?.getBoolean(KEY_PICKING) ?: picking
    }

    fun onSaveInstanceState(outState: Bundle) = outState.putBoolean(KEY_PICKING, picking)

    companion object {
        // The host must not use this request code for its own requests, since their results would
        // be taken as picks.
        private const val REQUEST_PICK = 40
        private const val KEY_PICKING = "profile_images_editor_picking"
    }
}
