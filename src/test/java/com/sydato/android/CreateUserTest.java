package com.sydato.android;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.Credentials;
import com.sydato.android.registration.CredentialsPresenter;
import com.sydato.android.registration.create_user.CompleteCreateUserActivity;
import com.sydato.models.ErrorResponse;
import com.sydato.models.User;
import com.sydato.persistence.util.GlobalsUtil;

import java.io.File;
import java.util.Map;

import api.BuilderApiStub;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CreateUserTest {

    private BuilderApiStub api;

    @Before
    public void startApi() throws Exception {
        api = Screens.api();
    }

    private static Intent create(String email) {
        return CompleteCreateUserActivity.makeIntentEmail(getApplication(), new CreateUserData(new Credentials(email, "pw"),
                new CreateUserData.Provider("email"), new ErrorResponse.ErrorDoesNotExistData.InitialData("Ann", "Lee", null)));
    }

    private static void submitAndFinish(Activity activity) throws Exception {
        activity.findViewById(R.id.submit).performClick();
        assertFalse(activity.findViewById(R.id.submit).isEnabled());
        Screens.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private static void expect(Activity activity, int field, String text, int message) throws Exception {
        Screens.type(activity, field, text);
        activity.findViewById(R.id.submit).performClick();
        Screens.await(() -> Screens.texts(activity).contains(activity.getString(message)));
        Screens.await(() -> !Screens.texts(activity).contains(activity.getString(message)));
        Screens.type(activity, field, "x");
    }

    @Test
    public void createdUserIsSignedIn() throws Exception {
        Activity activity = Screens.start(CompleteCreateUserActivity.class, create("ann@mail.example"));
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.firstName)).getText().toString());
        assertFalse(activity.findViewById(R.id.email).isShown() || activity.findViewById(R.id.password).isShown());
        submitAndFinish(activity);
        assertEquals("Lee", GlobalsUtil.CURRENT_USER.getLastName());
    }

    @Test
    public void invitedUserCompletesProfile() throws Exception {
        Map<String, String> invited = api.newUser(Map.of("email", "inv@mail.example", "password", "tmp"));
        api.tokens.put("jwt", invited);
        Activity activity = Screens.start(CompleteCreateUserActivity.class, CompleteCreateUserActivity.makeIntentInvite(
                getApplication(), new User(1, "inv@mail.example", null, null, null, null, null), "jwt"));
        Screens.type(activity, R.id.firstName, "Ivy");
        Screens.type(activity, R.id.lastName, "Ng");
        expect(activity, R.id.password, "", R.string.REQUIRED_FIELD_ERROR);
        Screens.type(activity, R.id.password, "new");
        submitAndFinish(activity);
        assertEquals("Ivy new", invited.get("first_name") + " " + invited.get("password"));
    }

    @Test
    public void formErrorsAreShown() throws Exception {
        api.newUser(Map.of("email", "taken@mail.example", "password", "pw"));
        Activity activity = Screens.start(CompleteCreateUserActivity.class, create("taken@mail.example"));
        expect(activity, R.id.firstName, "", R.string.REQUIRED_FIELD_ERROR);
        expect(activity, R.id.company, "c".repeat(101), R.string.COMPANY_LENGTH);
        expect(activity, R.id.position, "p".repeat(101), R.string.POSITION_LENGTH);
        expect(activity, R.id.company, "Acme", R.string.AN_ACCOUNT_WITH_THIS_EMAIL_ADDRESS_ALREADY_EXISTS);
    }

    @Test
    public void avatarSurvivesRecreation() throws Exception {
        ActivityController<CompleteCreateUserActivity> controller = Robolectric.buildActivity(CompleteCreateUserActivity.class,
                create("pic@mail.example")).setup();
        controller.get().findViewById(R.id.createUserAvatarView).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1, -1});
        assertSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
        shadowOf(getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        controller.get().findViewById(R.id.createUserAvatarView).performClick();
        Intent pick = Screens.next();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("stubs/guide/hall.png"))));
        submitAndFinish(controller.recreate().get());
        assertNotNull(api.users.get("pic@mail.example").get("avatar_url"));
    }

    @Test
    public void backEventEndsTheScreenAfterARestart() {
        ActivityController<CompleteCreateUserActivity> controller = Robolectric.buildActivity(CompleteCreateUserActivity.class,
                create("back@mail.example")).setup().pause().stop().restart().resume();
        EventBus.getDefault().post(new CredentialsPresenter.BackEvent());
        assertTrue(controller.get().isFinishing());
    }
}
