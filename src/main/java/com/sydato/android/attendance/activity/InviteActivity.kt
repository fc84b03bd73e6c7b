/*
 * Base screen for invite-only guides: subclasses supply the guide, its guide set and download
 * extras, and this class runs the InviteOnlyContainerView that signs the invited user in. onCreate
 * must run first, because it binds the view that onPostCreate, onResume and the event handlers
 * use. The activity listens on the default EventBus only between onResume and onPause. Once the
 * user is signed in, through the view's callback or a manual login result, it starts the next
 * screen for the guide and finishes.
 */
package com.sydato.android.attendance.activity

import android.content.Intent
import android.os.Bundle
import com.sydato.android.R
import com.sydato.android.app.activity.guide.container.ContainerActivity
import com.sydato.android.attendance.event.MagicLinkInvalidEvent
import com.sydato.android.attendance.ui.InviteOnlyContainerView
import com.sydato.android.attendance.ui.InviteView
import com.sydato.android.home.guide_download.DownloadExtras
import com.sydato.android.home.guide_download.DownloadGuideActivity
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity
import com.sydato.android.registration.LoginActivity
import com.sydato.module_common.GuideParams
import com.sydato.module_common.activity.ObservableActivity
import com.sydato.persistence.guideset.GuideSet
import com.sydato.persistence.home.HomeGuide
import com.sydato.persistence.spaces.SpacesManager
import com.sydato.persistence.util.GlobalsUtil
import com.sydato.util.SpaceLaunchUtil
import com.sydato.util.eventbus.CurrentUserUpdatedEvent
import com.sydato.util.router.UriLauncher
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class InviteActivity : ObservableActivity(), InviteOnlyContainerView.Listener {
    /**
     * Request code that links the LoginActivity result in onActivityResult back to
     * startManualLogin.
     */
    private val loginRequestCodeMagicLink = 17

    protected lateinit var view: InviteOnlyContainerView

    abstract fun getGuide(): HomeGuide
    abstract fun getGuideSet(): GuideSet
    abstract fun getDownloadExtras(): DownloadExtras

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (RESULT_OK == resultCode) {
            when (requestCode) {
                loginRequestCodeMagicLink -> {
                    UriLauncher.launch("gb://guide/${getGuide().id}", this@InviteActivity)
                    finish()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Before the default back handling, SpaceLaunchUtil gets the current space uid and whether
        // this screen was opened from a deep link.
        val uid = SpacesManager.get().currentSpace.uid
        SpaceLaunchUtil.launchSpaceIfNeeded(this, uid, isLaunchedFromDeepLink)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guide_invite_container)

        // The container view reports sign-in and manual-login requests back to this activity
        // through its listener.
        view = findViewById<InviteOnlyContainerView>(R.id.root).apply { listener = this@InviteActivity }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: MagicLinkInvalidEvent) {
        view.showSnackbar(R.string.MAGIC_LINK_TOKEN_INVALID)
        // Removing the sticky event stops the snackbar from showing again on the next registration
        // in onResume.
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onInvitedUserAuthed() {
        val guideSet = getGuideSet()
        val guide = getGuide()
        val alreadyDownloadedGuide = guideSet.getDownloadedWithId(guide.id)
        // There are three outcomes. A guide already in the set opens in ContainerActivity, inside
        // its first space if it has any. A guide with no product identifier goes to
        // FetchGuideDetailsActivity. Otherwise the current space is launched if needed and
        // DownloadGuideActivity starts. For example, a downloaded guide whose spaces list is null
        // or empty gets the plain guide-id intent.
        val intent = if (alreadyDownloadedGuide != null) {
            val spaces = getGuide().spaces

            // check if launching guide inside a space.
            // if not, we launch the guide outside the space
            if (spaces != null && spaces.isNotEmpty()) {
                val space = spaces.first()
                ContainerActivity.makeIntent(this@InviteActivity, GuideParams(space.uid, guide.id))
            } else {
                ContainerActivity.makeIntent(this@InviteActivity, guide.id)
            }.apply {
                putExtra("LaunchedFromDeepLink", isLaunchedFromDeepLink)
            }
        } else {
            val productIdentifier = guide.productIdentifier

            if (productIdentifier.isNullOrEmpty()) {
                FetchGuideDetailsActivity.makeIntent(this@InviteActivity, getGuide().id, getDownloadExtras()).apply {
                    putExtra("LaunchedFromDeepLink", isLaunchedFromDeepLink)
                }
            } else {
                val uid = SpacesManager.get().currentSpace.uid
                SpaceLaunchUtil.launchSpaceIfNeeded(this, uid, isLaunchedFromDeepLink)
                DownloadGuideActivity.makeIntent(this, guide, getDownloadExtras())
            }
        }
        startActivity(intent)
        finish()
    }

    override fun onPause() {
        // This pairs with the registration in onResume, so the handlers run only while the screen
        // is in the foreground.
        EventBus.getDefault().unregister(this)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        view.focusEmailField()
    }

    override fun onResume() {
        super.onResume()
        // Registering delivers any pending sticky MagicLinkInvalidEvent or CurrentUserUpdatedEvent
        // right away on the main thread; the view then checks the user.
        EventBus.getDefault().register(this)

        view.verifyUser()
    }

    protected fun setInviteView(inviteView: InviteView, spaceUid: String) {
        view.setInviteView(inviteView, spaceUid = spaceUid, guide = getGuide())
    }

    override fun startManualLogin(email: String) {
        LoginActivity.startForResultWithEmail(this, loginRequestCodeMagicLink, email)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(currentUserUpdatedEvent: CurrentUserUpdatedEvent) {
        // While no user is signed in, the sticky event stays and is delivered again at the next
        // registration. Once CURRENT_USER is set, the screen closes and the event is cleared.
        if (GlobalsUtil.CURRENT_USER != null) {
            finish()
            EventBus.getDefault().removeStickyEvent(currentUserUpdatedEvent)
        }
    }
}
