/*
 * Layout for an invite-only guide. Its login button checks the trimmed email field and then asks
 * the listener to start a manual login. verifyUser tells the listener when a user is already
 * signed in, and setInviteView places an InviteView naming the guide at the top.
 */
package com.sydato.android.attendance.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.snackbar.Snackbar
import com.sydato.android.R
import com.sydato.persistence.home.HomeGuide
import com.sydato.persistence.util.GlobalsUtil

/** The invite-only guide screen: who is invited, and an email field to log in with. */
class InviteOnlyContainerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface Listener {
        fun onInvitedUserAuthed()

        fun startManualLogin(email: String)
    }

    var listener: Listener? = null
    /**
     * Looked up on each use, so it needs the inflated layout's inviteEmail field.
     */
    private val emailField get() = findViewById<EditText>(R.id.inviteEmail)

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<View>(R.id.inviteLogin).setOnClickListener {
            val email = emailField.text.toString().trim()
            // A blank or whitespace-only email shows the required-field message instead of calling
            // the listener.
            if (email.isEmpty()) showSnackbar(R.string.REQUIRED_FIELD_ERROR) else listener?.startManualLogin(email)
        }
    }

    fun focusEmailField() = emailField.requestFocus()

    fun verifyUser() {
        if (GlobalsUtil.CURRENT_USER != null) listener?.onInvitedUserAuthed()
    }

    fun showSnackbar(message: Int) = Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()

    fun setInviteView(inviteView: InviteView, spaceUid: String, guide: HomeGuide) {
        inviteView.show(guide)
        // Index 0 puts the invite text above the layout's inflated children.
        addView(inviteView, 0)
    }
}

/** Names the guide that the user is invited to. */
class InviteView(context: Context) : AppCompatTextView(context) {
    fun show(guide: HomeGuide) {
        // A guide without a name is named by its id through the GUIDE string.
        text = context.getString(R.string.INVITE_ONLY, guide.name ?: context.getString(R.string.GUIDE, guide.id))
    }
}
