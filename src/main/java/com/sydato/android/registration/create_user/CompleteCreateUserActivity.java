/*
 * Opens the create-user screen in one of two modes, chosen by which extras the intent carries: a
 * JWT with a User (complete profile, temporary password, invite) or credentials, provider and
 * initial data (social media, email). The static factories build those intents. onCreate reads the
 * extras back and hands them to the CreateUserView's matching init overload. Saving and restoring
 * state is left to that view. While the activity is started, EventBus BackEvents close it with
 * RESULT_CANCELED.
 */
package com.sydato.android.registration.create_user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.Credentials;
import com.sydato.android.registration.CredentialsPresenter;
import com.sydato.android.registration.SignUpMetrics;
import com.sydato.models.ErrorResponse;
import com.sydato.models.User;
import com.sydato.module_common.activity.ObservableActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CompleteCreateUserActivity extends ObservableActivity {

    /**
     * These keys are shared by the factories that write extras and by onCreate that reads them, so
     * a key must be changed on both sides together.
     */
    private static String KEY_TYPE = "type";
    private static String KEY_SIGN_UP_FLOW = "signUpFlow";
    private static String KEY_JWT = "jwt";
    private static String KEY_USER = "user";
    private static String KEY_CREDENTIALS = "credentials";
    private static String KEY_PROVIDER = "provider";
    private static String KEY_INITIAL_DATA = "initialData";

    private CreateUserView createUserView;

    /**
     * onCreate picks the JWT branch only when jwt is non-null; a null jwt here would send it down
     * the credentials branch instead, despite the complete_profile type.
     */
    public static Intent makeIntentCompleteProfile(final Context context, final User user, final String jwt, final SignUpMetrics.SignUpFlow flow) {
        Intent intent = makeIntentJwt(context, jwt, user);
        intent.putExtra(KEY_SIGN_UP_FLOW, flow.getProperty());
        intent.putExtra(KEY_TYPE, "complete_profile");
        return intent;
    }

    public static Intent makeIntentTemporaryPassword(final Context context, final User user, final String jwt, final SignUpMetrics.SignUpFlow flow) {
        Intent intent = makeIntentJwt(context, jwt, user);
        intent.putExtra(KEY_SIGN_UP_FLOW, flow.getProperty());
        intent.putExtra(KEY_TYPE, "temporary_password");
        return intent;
    }

    /**
     * No KEY_TYPE is set, but the credentials branch in onCreate never reads the type flags
     * anyway.
     */
    public static Intent makeIntentSocialMedia(final Context context, final Credentials credentials, final String provider, final ErrorResponse.ErrorDoesNotExistData.InitialData initialData) {
        Intent intent = makeIntentInitialData(context, credentials, provider, initialData);
        intent.putExtra(KEY_SIGN_UP_FLOW, SignUpMetrics.SignUpFlow.SOCIAL_MEDIA.getProperty());
        return intent;
    }

    public static Intent makeIntentEmail(final Context context, final CreateUserData createUserData) {
        // The provider is stored as the string taken from the provider object, which is how
        // onCreate reads it back with getStringExtra.
        Intent intent = makeIntentInitialData(context, createUserData.getCredentials(), createUserData.getProvider().getProvider(), createUserData.getInitialData());
        intent.putExtra(KEY_SIGN_UP_FLOW, SignUpMetrics.SignUpFlow.EMAIL.getProperty());
        return intent;
    }

    /**
     * No KEY_TYPE is set, so onCreate passes false for both temporaryPassword and completeProfile.
     */
    public static Intent makeIntentInvite(final Context context, final User user, final String jwt) {
        Intent intent = makeIntentJwt(context, jwt, user);
        intent.putExtra(KEY_SIGN_UP_FLOW, SignUpMetrics.SignUpFlow.INVITE.getProperty());
        return intent;
    }

    private static Intent makeIntentJwt(final Context context, final String jwt, final User user) {
        Intent intent =  new Intent(context, CompleteCreateUserActivity.class);
        intent.putExtra(KEY_JWT, jwt);
        intent.putExtra(KEY_USER, user);
        return intent;
    }

    private static Intent makeIntentInitialData(final Context context, final Credentials credentials, final String provider, final ErrorResponse.ErrorDoesNotExistData.InitialData initialData) {
        Intent intent = new Intent(context, CompleteCreateUserActivity.class);
        intent.putExtra(KEY_CREDENTIALS, credentials);
        intent.putExtra(KEY_PROVIDER, provider);
        intent.putExtra(KEY_INITIAL_DATA, initialData);
        return intent;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_create_user);

        SignUpMetrics.SignUpFlow flow = SignUpMetrics.SignUpFlow.fromProperty(getIntent().getStringExtra(KEY_SIGN_UP_FLOW));
        String jwt = getIntent().getStringExtra(KEY_JWT);
        String type = getIntent().getStringExtra(KEY_TYPE);
        // Both flags stay false unless type matches one of the two literals written by the
        // factories. For example, an invite intent has a null type, so the view gets init(jwt,
        // INVITE, user, false, false).
        Boolean completeProfile = false;
        Boolean temporaryPassword = false;

        if (type != null) {
            if (type.equals("complete_profile")) {
                completeProfile = true;
            } else if (type.equals("temporary_password")) {
                temporaryPassword = true;
            }
        }

        createUserView = findViewById(R.id.view_create_user_root);

        // The mode is decided by whether a JWT is present, not by the type extra.
        if (jwt != null) { // Complete Create user
            User user = getIntent().getParcelableExtra(KEY_USER);
            createUserView.init(jwt, flow, user, temporaryPassword, completeProfile);
        } else { // CreateUser
            Credentials credentials = getIntent().getParcelableExtra(KEY_CREDENTIALS);
            String provider = getIntent().getStringExtra(KEY_PROVIDER);
            ErrorResponse.ErrorDoesNotExistData.InitialData initialData = getIntent().getParcelableExtra(KEY_INITIAL_DATA);
            createUserView.init(credentials, flow, provider, initialData);
        }

        // This runs only when the activity is recreated, and it comes after init so the view
        // restores its avatar and editor state after the presenter has been set up.
        if (savedInstanceState != null) {
            createUserView.restoreSavedInstanceState(savedInstanceState);
        }
    }

    /**
     * A BackEvent from CredentialsPresenter is delivered on the main thread, and only while
     * registered between onStart and onStop. It marks the result as cancelled before leaving the
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CredentialsPresenter.BackEvent event) {
        setResult(Activity.RESULT_CANCELED);
        onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The view writes its input fields, avatar path and image-editor state into the same
        // bundle as the activity, so its keys must not clash with the activity's own.
        createUserView.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop: back events are handled only while started, again after a restart.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
