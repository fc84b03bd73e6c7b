package com.sydato.android;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sydato.android.attendance.activity.GuideInviteActivity;
import com.sydato.android.attendance.activity.ValidateMagicLinkTokenActivity;
import com.sydato.android.home.guide_download.DownloadExtras;
import com.sydato.models.User;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.home.HomeGuide;
import com.sydato.persistence.spaces.Space;
import com.sydato.persistence.util.GlobalsUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import api.BuilderApiStub;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    private BuilderApiStub api;

    @Before
    public void setUp() throws Exception {
        Screens.installGuide(new File("stubs/guide"));
        EventBus.getDefault().removeAllStickyEvents();
        api = Screens.api();
    }

    private static Activity invite(int guideId, String productIdentifier, List<Space> spaces) {
        return Screens.start(GuideInviteActivity.class, GuideInviteActivity.makeIntent(getApplication(),
                new HomeGuide(guideId, "Expo", productIdentifier, spaces), new DownloadExtras("gb://guide/" + guideId), null));
    }

    @Test
    public void signedInUserGoesOnToTheGuide() {
        GlobalsUtil.CURRENT_USER = new User(1, "ann@mail.example", "Ann", "Lee", null, null, null);
        invite(1, null, List.of(new Space("S")));
        assertEquals(new GuideParams("S", 1), Screens.next().getSerializableExtra("guide"));
        invite(2, "", null);
        assertEquals("FetchGuideDetailsActivity", Screens.name(Screens.next()));
        invite(2, "com.example.expo", null);
        assertEquals("DownloadGuideActivity", Screens.name(Screens.next()));
    }

    @Test
    public void manualLoginLaunchesTheGuide() throws Exception {
        api.update(api.newUser(Map.of("email", "bob@mail.example", "password", "pw")), Map.of("first_name", "Bob"));
        Activity invite = invite(1, null, null);
        Screens.type(invite, R.id.inviteEmail, "bob@mail.example");
        invite.findViewById(R.id.inviteLogin).performClick();
        Intent loginIntent = Screens.next();
        Activity login = Screens.start(loginIntent);
        Screens.type(login, R.id.loginPassword, "wrong");
        login.findViewById(R.id.loginButton).performClick();
        Screens.await(() -> Screens.texts(login).contains("Wrong email or password"));
        Screens.type(login, R.id.loginPassword, "pw");
        login.findViewById(R.id.loginButton).performClick();
        Screens.await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        shadowOf(invite).receiveResult(loginIntent, Activity.RESULT_OK, null);
        assertEquals("ContainerActivity", Screens.name(Screens.next()));
    }

    @Test
    public void magicLinkSignsInOrIsShownInvalid() throws Exception {
        Activity validate = Screens.start(ValidateMagicLinkTokenActivity.class,
                ValidateMagicLinkTokenActivity.makeIntent(getApplication(), "bad"));
        Screens.await(validate::isFinishing);
        Activity invite = invite(2, null, null);
        Screens.await(() -> Screens.texts(invite).contains(invite.getString(R.string.MAGIC_LINK_TOKEN_INVALID)));
        api.tokens.put("good", api.newUser(Map.of("email", "new@mail.example", "password", "tmp")));
        Activity valid = Screens.start(ValidateMagicLinkTokenActivity.class,
                ValidateMagicLinkTokenActivity.makeIntent(getApplication(), "good"));
        Screens.await(valid::isFinishing);
        assertEquals("new@mail.example", GlobalsUtil.CURRENT_USER.getEmail());
        assertEquals("CompleteCreateUserActivity", Screens.name(Screens.next()));
    }

    @Test
    public void emptyEmailShowsAnError() throws Exception {
        Activity invite = invite(2, null, null);
        invite.findViewById(R.id.inviteLogin).performClick();
        Screens.await(() -> Screens.texts(invite).contains(invite.getString(R.string.REQUIRED_FIELD_ERROR)));
        assertNull(Screens.next());
    }
}
