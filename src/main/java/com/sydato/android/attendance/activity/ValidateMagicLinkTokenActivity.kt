/*
 * Sends the intent's token to the builder API's magic-link validation endpoint and finishes once
 * the answer arrives. A body means sign-in: the user and the token are stored, and an incomplete
 * profile also opens the profile completion screen. No body, or a failed call, posts a sticky
 * MagicLinkInvalidEvent, so a screen that subscribes later still receives it.
 */
package com.sydato.android.attendance.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.sydato.android.attendance.event.MagicLinkInvalidEvent
import com.sydato.android.registration.SignInApi
import com.sydato.android.registration.create_user.CompleteCreateUserActivity
import com.sydato.android.util.AppStateUtil
import com.sydato.models.SignInResponse
import com.sydato.module_common.activity.ObservableActivity
import com.sydato.rest.rest.RetrofitProvider
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Signs the user in with a magic link's token, or tells the invite screen that the link is invalid. */
class ValidateMagicLinkTokenActivity : ObservableActivity(), Callback<SignInResponse> {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RetrofitProvider.newBuilderApi(SignInApi::class.java).validateMagicLink(intent.getStringExtra("token")).enqueue(this)
    }

    override fun onResponse(call: Call<SignInResponse>, response: Response<SignInResponse>) {
        // Retrofit gives no body for an unsuccessful response, so any error code counts as an
        // invalid link.
        val signIn = response.body() ?: return invalid()
        AppStateUtil.onUserSignedIn(signIn.jwt, signIn.user, this)
        // Sign-in is recorded before the completion screen opens, so that screen starts with the
        // user already signed in.
        if (signIn.status == "incomplete_profile") {
            startActivity(CompleteCreateUserActivity.makeIntentInvite(this, signIn.user, signIn.jwt))
        }
        finish()
    }

    override fun onFailure(call: Call<SignInResponse>, t: Throwable) = invalid()

    private fun invalid() {
        EventBus.getDefault().postSticky(MagicLinkInvalidEvent())
        finish()
    }

    companion object {
        @JvmStatic
        fun makeIntent(context: Context, token: String): Intent = Intent(context, ValidateMagicLinkTokenActivity::class.java).putExtra("token", token)
    }
}
