/*
 * Adds an always-shown notes action to a module activity's options menu through its menu
 * observable, but only when the build's has_notes flag is set. Notes live in the private "notes"
 * preferences, keyed by the guide id and the activity's id from extras. A tap on the action opens
 * a dialog that edits and saves that note.
 */
package com.sydato.android.app.activity.guide

import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.sydato.android.R
import com.sydato.module_common.activity.ModuleActivity

object NotesMenuItem {
    /** Where the build has notes, a "Notes" item whose tap edits this item's note, kept in preferences. */
    @JvmStatic
    fun addIfHasNotes(activity: ModuleActivity, root: View, guideId: Int, menuObservable: ModuleActivity.MenuObservable, order: Int, icon: Int) {
        if (!activity.resources.getBoolean(R.bool.has_notes)) return
        val notes = activity.getSharedPreferences("notes", Context.MODE_PRIVATE)
        // For guide 12 and an extras id of 5 the key is "12/5", so each item of each guide keeps
        // its own note.
        val key = "$guideId/${activity.idFromExtras}"
        menuObservable.register(object : ModuleActivity.MenuObservable.Observer {
            private var item: MenuItem? = null

            override fun onCreateOptionsMenu(menu: Menu) {
                item = menu.add(Menu.NONE, View.generateViewId(), order, R.string.NOTES).setIcon(icon).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }

            override fun onOptionsItemSelected(item: MenuItem): Boolean {
                // The observer receives every menu tap. Only the item it added is handled here;
                // any other item returns false.
                if (item !== this.item) return false
                val note = EditText(root.context).apply { setText(notes.getString(key, "")) }
                AlertDialog.Builder(activity).setTitle(R.string.NOTES).setView(note)
                        .setPositiveButton(R.string.SAVE) { _, _ -> notes.edit().putString(key, note.text.toString()).apply() }.show()
                return true
            }
        })
    }
}
