package com.sydato.android;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;

import com.sydato.android.home.guide_download.DownloadExtras;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.home.HomeGuide;
import com.sydato.util.router.DeepLinkActivity;
import com.sydato.util.router.UriLauncher;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Before
    public void installGuide() throws Exception {
        Screens.installGuide(new File("stubs/guide"));
    }

    /** Opens the link as Android would, through the entry activity; the intent that it started. */
    private static Intent open(String uri) {
        Screens.start(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        return Screens.next();
    }

    @Test
    public void actionApplinkOpensPoiAndTracksTheScan() {
        Intent intent = open("https://events-app.example/a/b/SPACE/action?gbUrl=gb://guide/1/poi?id=1");
        assertEquals("PoiDetailsActivity", Screens.name(intent));
        assertEquals(new GuideParams("SPACE", 1), intent.getSerializableExtra("guide"));
        assertEquals(1, intent.getIntExtra("id", -1));
        assertTrue(intent.getBooleanExtra("LaunchedFromDeepLink", false));
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.startsWith("CodeScanned {scan_type=custom_list_item, custom_list_item_id=1}"));
    }

    @Test
    public void signInApplinkValidatesItsToken() {
        Intent intent = open("https://go.events-app.example/a/b/SPACE/login/TOKEN");
        assertEquals("ValidateMagicLinkTokenActivity", Screens.name(intent));
        assertEquals("TOKEN", intent.getStringExtra("token"));
    }

    @Test
    public void spaceLinkOpensTheSpace() {
        Intent intent = open("gb://space/SPACE/home?page=x");
        assertEquals("ContainerActivity", Screens.name(intent));
        assertEquals(new GuideParams("SPACE", -1), intent.getSerializableExtra("guide"));
        assertEquals("x", intent.getStringExtra("page"));
    }

    @Test
    public void rejectedLinksStartNothing() {
        for (String uri : new String[]{"http://events-app.example/a/b/S/action", "https://evil.example/a/b/S/action",
                "https://events-app.example/a/b/S/other", "gb://other/1", "gb://space/S/settings"}) {
            assertNull(uri, open(uri));
        }
        assertThrows(UriLauncher.ValidationException.class, () -> UriLauncher.launch("https://events-app.example/a/action", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void getIntentRoutesByActionAndDownload() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent poi = UriLauncher.getIntent("gb://space/S/guide/1/poi?id=3&category=2", context);
        assertEquals(new GuideParams("S", 1), poi.getSerializableExtra("guide"));
        assertEquals("2", poi.getStringExtra("category"));
        assertEquals(new GuideParams(null, 1), UriLauncher.getIntent("gb://guide/1", context).getSerializableExtra("guide"));
        Intent invite = UriLauncher.getIntent("eventsapp://guide/2/poi?id=1", context);
        assertEquals("GuideInviteActivity", Screens.name(invite));
        assertEquals(2, ((HomeGuide) invite.getSerializableExtra("homeGuide")).getId());
        assertEquals("eventsapp://guide/2/poi?id=1", ((DownloadExtras) invite.getSerializableExtra("downloadExtras")).getUriString());
    }
}
