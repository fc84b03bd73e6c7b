/*
 * Signs in by email and password through the builder API's form-encoded login endpoint. A 404
 * starts account creation with the entered credentials and any initial data from the error body. A
 * temporary password or an incomplete profile opens the matching completion screen, and any other
 * body signs the user in and finishes with RESULT_OK. A completion screen that finishes with
 * RESULT_OK also finishes this activity with RESULT_OK, so the caller gets one result for the
 * whole flow.
 */
package com.sydato.android.registration

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sydato.android.R
import com.sydato.android.model.CreateUserData
import com.sydato.android.model.Credentials
import com.sydato.android.registration.create_user.CompleteCreateUserActivity
import com.sydato.android.util.AppStateUtil
import com.sydato.models.SignInResponse
import com.sydato.module_common.activity.ObservableActivity
import com.sydato.rest.rest.RetrofitProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SignInApi {
    @FormUrlEncoded
    @POST("login")
    fun login(@Field("email") email: String, @Field("password") password: String): Call<SignInResponse>

    @FormUrlEncoded
    @POST("magic-link/validate")
    fun validateMagicLink(@Field("token") token: String?): Call<SignInResponse>
}

/** Email and password sign-in; ends with RESULT_OK once the user is signed in. */
class LoginActivity : ObservableActivity(), Callback<SignInResponse> {
    /**
     * Set on each tap of the login button and read when the reply arrives, so a 404 creates the
     * account with what was just entered.
     */
    private lateinit var credentials: Credentials

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<EditText>(R.id.loginEmail).setText(intent.getStringExtra("email"))
        findViewById<View>(R.id.loginButton).setOnClickListener {
            // The email is trimmed but the password is sent as typed, so any spaces in it count.
            credentials = Credentials(findViewById<EditText>(R.id.loginEmail).text.toString().trim(), findViewById<EditText>(R.id.loginPassword).text.toString())
            // Both values come from toString on text fields, so they are never null here.
            RetrofitProvider.newBuilderApi(SignInApi::class.java).login(credentials.email!!, credentials.password!!).enqueue(this)
        }
    }

    override fun onResponse(call: Call<SignInResponse>, response: Response<SignInResponse>) {
        val signIn = response.body()
        val error = RetrofitProvider.errorOf(response)
        val flow = SignUpMetrics.SignUpFlow.EMAIL
        when {
            // The 404 check comes first: a missing account has no body and would otherwise fall
            // into the error branch below.
            response.code() == 404 -> startActivityForResult(CompleteCreateUserActivity.makeIntentEmail(this,
                    CreateUserData(credentials, CreateUserData.Provider("email"), error?.data?.initialData)), REQUEST_COMPLETE)
            // Shows the server's message when the error body has one, and a generic message
            // otherwise.
            signIn == null -> findViewById<TextView>(R.id.loginError).text = error?.message ?: getString(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN)
            signIn.status == "temporary_password" -> startActivityForResult(
                    CompleteCreateUserActivity.makeIntentTemporaryPassword(this, signIn.user, signIn.jwt, flow), REQUEST_COMPLETE)
            signIn.status == "incomplete_profile" -> startActivityForResult(
                    CompleteCreateUserActivity.makeIntentCompleteProfile(this, signIn.user, signIn.jwt, flow), REQUEST_COMPLETE)
            else -> {
                AppStateUtil.onUserSignedIn(signIn.jwt, signIn.user, this)
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    override fun onFailure(call: Call<SignInResponse>, t: Throwable) {
        findViewById<TextView>(R.id.loginError).setText(R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A completion screen that is cancelled leaves this screen open, so the user can try
        // again.
        if (requestCode == REQUEST_COMPLETE && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        /**
         * Used only for the completion screens started from this activity.
         */
        private const val REQUEST_COMPLETE = 1

        @JvmStatic
        fun startForResultWithEmail(activity: Activity, requestCode: Int, email: String) =
                activity.startActivityForResult(Intent(activity, LoginActivity::class.java).putExtra("email", email), requestCode)
    }
}
