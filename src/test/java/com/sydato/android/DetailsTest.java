package com.sydato.android;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.app.activity.guide.details.Link;
import com.sydato.android.app.activity.guide.details.PoiDetailsActivity;
import com.sydato.android.util.AppStateUtil;
import com.sydato.models.User;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.util.router.UriLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    @Before
    public void installGuide() throws Exception {
        Screens.installGuide(new File("stubs/guide"));
    }

    private static Activity open(String uri) throws Exception {
        Activity activity = Screens.start(UriLauncher.getIntent(uri, getApplication()));
        Screens.await(() -> true);
        return activity;
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void signIn(String email) {
        AppStateUtil.onUserSignedIn("jwt", new User(1, email, "A", "B", null, null, null), getApplication());
    }

    @Test
    public void imageHeaderHasItsOwnToolbar() throws Exception {
        Activity poi = open("gb://guide/1/poi?id=1&category=1");
        assertTrue(shown(poi, R.id.banner) && shown(poi, R.id.toolbar));
        assertFalse(shown(poi, R.id.detailsVideoHeaderView));
        assertEquals("Main Hall", poi.getTitle());
        assertEquals("Halls", ((TextView) ((ViewGroup) poi.findViewById(R.id.poiQuickInfo)).getChildAt(0)).getText());
        assertEquals("POIView {poi_id=1, guide_id=1, poi_category_id=1}", ShadowLog.getLogsForTag("Analytics").get(0).msg);
    }

    @Test
    public void videoLinkReplacesTheBanner() throws Exception {
        Activity poi = open("gb://guide/1/poi?id=2");
        assertFalse(shown(poi, R.id.banner));
        poi.findViewById(R.id.detailsVideoHeaderView).performClick();
        assertEquals("https://video.events-app.example/tour.mp4", Screens.next().getDataString());
    }

    @Test
    public void plainItemUsesTheThemesActionBar() throws Exception {
        Activity poi = open("gb://guide/1/poi?id=4");
        assertFalse(shown(poi, R.id.toolbar) || shown(poi, R.id.banner) || shown(poi, R.id.detailsVideoHeaderView));
        assertEquals("Details", poi.getTitle());
        assertEquals("Notes", shadowOf(poi).getOptionsMenu().getItem(0).getTitle());
    }

    @Test
    public void gatedPoiTellsEachUserWhatTheyMaySee() throws Exception {
        Activity poi = open("gb://guide/1/poi?id=3");
        TextView limited = poi.findViewById(R.id.limitedContent);
        assertEquals(poi.getString(R.string.GATED_FEATURE_RESTRICTED_CONTENT_LOGIN_REQUIRED), limited.getText());
        signIn("guest@mail.example");
        Screens.await(() -> limited.getText().equals(poi.getString(R.string.GATED_FEATURE_NO_ACCESS)));
        signIn("vip@mail.example");
        Screens.await(() -> !shown(poi, R.id.limitedContent));
    }

    @Test
    public void linksDropWhatTheUserMayNotSee() throws Exception {
        Activity event = open("gb://guide/1/event?id=1");
        List<String> texts = Screens.texts(event);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Where", "Main Hall\nHall A", "Workshop\nMay 4, 2027 11:00 – 12:30")));
        assertFalse(texts.toString().contains("VIP Lounge"));
        ViewGroup links = event.findViewById(R.id.links);
        for (int i = 0; i < links.getChildCount(); i++) {
            if (((TextView) links.getChildAt(i)).getText().toString().startsWith("Main Hall\n")) links.getChildAt(i).performClick();
        }
        assertEquals(PoiDetailsActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertFalse(shown(open("gb://guide/1/event?id=2"), R.id.links));
    }

    private static Link link(String json) throws JSONException {
        return Link.parse(new JSONObject(json), GuideSet.get().getDownloadedWithId(1).getBundle(), getApplication());
    }

    @Test
    public void linkRules() throws Exception {
        GlobalsUtil.GUIDE_ID = 1;
        Link event = link("{'image':'a.png','title':'T','gb_url':'gb://guide/1/event?id=1','start_time':'2027-05-04T09:00:00+02:00'}");
        assertEquals("May 4, 2027 09:00 – 09:00", event.getSubtitle());
        assertTrue(event.getImage().toString().endsWith("/guides/1/a.png"));
        Link plain = link("{'image':'','title':'P','gb_url':'gb://guide/1/poi?id=1','label':'L','rank':2}");
        assertEquals("L", plain.getSubtitle());
        assertFalse(plain.hasImage());
        assertThrows(JSONException.class, () -> link("{'image':'','title':'P','label':'L'}"));
        Link ranked = link("{'image':'','title':'R','gb_url':'gb://x','label':'','rank':1}");
        List<Link> links = new ArrayList<>(Arrays.asList(event, plain, ranked));
        Collections.sort(links);
        assertEquals(Arrays.asList(ranked, plain, event), links);
        StringBuilder positions = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            links.get(i % 3).setPosition(i % 3, i < 3 ? 3 : 1);
            positions.append(links.get(i % 3).getPosition());
        }
        assertEquals("0213", positions.toString());
    }
}
