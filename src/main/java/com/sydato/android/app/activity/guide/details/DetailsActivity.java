/*
 * Base screen for event and POI detail pages. A subclass passes a type code, and onCreate then
 * builds a DetailsContext from the intent extras, picks a theme and header style, inflates the
 * layout, and wires up the toolbar, menu, video header and gated-content overlay. The header
 * choice drives most of the rest: a video link comes first; otherwise a non-empty image uses the
 * toolbar as the action bar with white icons; otherwise the themed action bar is used with
 * navbar-coloured icons. Menu icon colours and the gated overlay are refreshed by EventBus events
 * received between window attach and detach.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.sydato.analytics.AnalyticsTrackerUtil;
import com.sydato.analytics.TrackerEvent;
import com.sydato.analytics.TrackerEventBuilder;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.NotesMenuItem;
import com.sydato.android.app.activity.guide.details.poi.PoiDetailsContext;
import com.sydato.android.app.activity.guide.details.poi.PoiQuickInfoView;
import com.sydato.android.app.activity.guide.details.poi.PoiVideoHeaderView;
import com.sydato.android.app.activity.video.VideoUtil;
import com.sydato.android.attendance.util.RegisterUserManager;
import com.sydato.android.messaging.event.ActionBarChangeEvent;
import com.sydato.android.messaging.event.UpdateToolbarUserViewEvent;
import com.sydato.attendees.event.AttendeeDataUpdatedEvent;
import com.sydato.models.ThemeColor;
import com.sydato.module_common.activity.ModuleActivity;
import com.sydato.persistence.BaseAppTheme;
import com.sydato.persistence.GatedFeaturePersistence;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.buildType.Build;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.ui.component.SpaceAwareEmptyState;
import com.sydato.ui.themeable.GBSupportToolbar;
import com.sydato.ui.util.ActionBarUtil;
import com.sydato.ui.util.DrawableUtil;
import com.sydato.ui.util.MenuUtil;
import com.sydato.util.eventbus.CurrentUserUpdatedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class DetailsActivity extends ModuleActivity {

    /**
     * Type code from the subclass, used by trackPageView to choose the analytics event name and id
     * key.
     */
    private final int type;
    /**
     * Null until onCreateOptionsMenu runs; the icon-tinting handlers below read it.
     */
    private Menu menu;
    private Toolbar toolbar;
    private BannerContainer bannerContainer;
    private DetailsContext context;
    private SpaceAwareEmptyState limitedContentView;
    /**
     * Resolved once in onCreate, from the theme when one is present, otherwise from the colour
     * resource.
     */
    @ColorInt private int navbarIconPrimary;
    private PoiVideoHeaderView poiVideoHeaderView;
    /**
     * Non-null only when VideoUtil finds a video for the context; this alone makes
     * shouldShowVideoHeader true.
     */
    private Link videoLink;

    protected DetailsActivity(int type) {
        super();
        this.type = type;
    }

    private void checkGatedFeature() {
        if (context instanceof PoiDetailsContext) {
            checkGatedFeatureForPOI();
        }
    }

    /**
     * Only called from checkGatedFeature, so context is a PoiDetailsContext here and the
     * categories always come from the POI, not from the intent extra.
     */
    private void checkGatedFeatureForPOI() {
        long guideId = guide.getGuideId();
        String intentCategories = getIntent().getStringExtra("category");
        String poiCategories = context instanceof PoiDetailsContext ? (((PoiDetailsContext)context).poi).getCategories() : intentCategories;
        // An empty string stands for "no attendee" when no user is signed in or
        // RegisterUserManager reports -1.
        String userAttendeeId = (GlobalsUtil.CURRENT_USER != null && RegisterUserManager.get().getAttendeeId() != -1) ? RegisterUserManager.get().getAttendeeId()+"" : "";
        // When the persistence check returns true the content stays open and the overlay is
        // hidden; otherwise the overlay appears.
        if (Persistence.GATED_FEATURE_PERSISTENCE.get(guideId).isGatedFeature(userAttendeeId, poiCategories, GatedFeaturePersistence.CONTENT_TYPE_CUSTOM_LIST)) {
            limitedContentView.setVisibility(View.GONE);
        } else {
            limitedContentView.setVisibility(View.VISIBLE);
            // A signed-out user is asked to log in; a signed-in user without access gets the
            // no-access title instead.
            if (GlobalsUtil.CURRENT_USER == null) {
                limitedContentView.setTitle(getResources().getString(R.string.GATED_FEATURE_RESTRICTED_CONTENT_LOGIN_REQUIRED));
            } else {
                limitedContentView.setTitle(getResources().getString(R.string.GATED_FEATURE_NO_ACCESS));
            }
        }
    }

    /**
     * Must run after setContentView, because it looks up the toolbar in the inflated root.
     */
    private void setActionBar(View root) {
        toolbar = root.findViewById(com.sydato.chat.R.id.toolbar);
        toolbar.setNavigationIcon(DrawableUtil.createVectorDrawable(this, R.drawable.ic_cancel_24));
        // With an image header the layout's toolbar becomes the action bar; otherwise it is
        // hidden, and getSupportActionBar returns the bar supplied by the ActionBar theme that
        // onCreate selected.
        if (shouldShowImageHeader()) {
            setSupportActionBar(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Adds the notes menu entry, then tracks a page view only on a fresh start, so a recreated
     * activity with saved state does not count the visit twice.
     */
    private void setMenuIcons(View root, Bundle savedInstanceState) {
        NotesMenuItem.addIfHasNotes(this, root, guideId, menuObservable, 0, R.drawable.ic_compose_24);
        if(savedInstanceState == null) {
            trackPageView();
        }
    }

    /**
     * The video header replaces the banner: when it shows, the banner is hidden, so the two never
     * appear together.
     */
    private void setupVideoHeader() {
        if (shouldShowVideoHeader()) {
            poiVideoHeaderView.setVisibility(View.VISIBLE);
            poiVideoHeaderView.initialize(videoLink);
            bannerContainer.setVisibility(View.GONE);
        } else {
            poiVideoHeaderView.setVisibility(View.GONE);
        }
    }

    private boolean shouldShowImageHeader() {
        // The video header takes precedence: a context with both an image and a video link gives
        // false here.
        return context != null && !TextUtils.isEmpty(context.getImage()) && !shouldShowVideoHeader();
    }

    private boolean shouldShowVideoHeader() {
        return context != null && videoLink != null;
    }

    /**
     * Example: type 1 sends "EventView" with "event_id"; type 2 sends "POIView" with "poi_id" and
     * also "poi_category_id" when the intent carries a non-empty category extra.
     */
    private void trackPageView() {
        // type 1 is an event, type 2 a POI
        String event = (type == 1) ? "EventView" : "POIView";
        String id = (type == 1) ? "event_id" : "poi_id";
        TrackerEvent trackerEvent = new TrackerEventBuilder()
            .setEvent(event)
            .addProperty(id, this.id)
            .addProperty("guide_id", guideId)
            .build();

        if (getIntent() != null && type == 2) {
            String poiCategories = getIntent().getStringExtra("category");
            if(!TextUtils.isEmpty(poiCategories)) {
                trackerEvent.addProperty("poi_category_id", poiCategories);
            }
        }

        AnalyticsTrackerUtil.trackEvent(trackerEvent, GlobalsUtil.GUIDE_OWNER_ID);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts from attach to detach, so the onEvent handlers only fire while the
        // window is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resets the adapter of the quick-info view after a configuration change; the view must
        // exist in the inflated layout for the cast to work.
        super.onConfigurationChanged(newConfig);
        ((PoiQuickInfoView) findViewById(R.id.poiQuickInfo)).setAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolve the navbar icon color from the current theme.
        if (currentTheme != null) {
            navbarIconPrimary = currentTheme.get(ThemeColor.NAVBAR_ICON_PRIMARY);
        } else {
            navbarIconPrimary = ContextCompat.getColor(this, R.color.navbar_icon_primary);
        }

        // The context must be built before the theme and title are chosen, since both depend on
        // its image and video link.
        context = DetailsLayout.getContext(this, type, getGuideFromExtras().getGuideId(), getIdFromExtras());
        videoLink = VideoUtil.getVideoLink(context);

        // setTheme has to be called before the layout is inflated so the new views pick up the
        // chosen theme.
        if (shouldShowImageHeader()) {
            setTheme(R.style.GuidebookTheme_NoActionBar);
            setTitle(context.getTitle());
        } else {
            setTheme(R.style.GuidebookTheme_ActionBar);
            setTitle(context.getString(R.string.DETAILS));
        }
        View root = DetailsLayout.inflate(
                context,
                getLayoutInflater(),
                (ViewGroup)getWindow().getDecorView(),
                R.layout.activity_details
        );
        setContentView(root);
        setActionBar(root);
        // Runs before the banner, video and overlay views are looked up; those fields are assigned
        // just below.
        setMenuIcons(root, savedInstanceState);
        bannerContainer = root.findViewById(R.id.banner);
        poiVideoHeaderView = root.findViewById(R.id.detailsVideoHeaderView);
        limitedContentView = root.findViewById(R.id.limitedContent);

        setupVideoHeader();
        // Runs last because it needs limitedContentView, which is assigned a few lines above.
        checkGatedFeature();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Stored so the EventBus handlers and the icon helper can retint items later.
        this.menu = menu;
        // The avatar item exists only when login is enabled; otherwise findItem below returns no
        // item.
        if (Build.isLoginEnabled(getApplicationContext())) {
            getMenuInflater().inflate(R.menu.avatar_menu, this.menu);
        }

        MenuItem avatarMenuItem = menu.findItem(R.id.avatarMenu);
        // Icons start white; onPrepareOptionsMenu then posts the event that sets the final colour.
        setMenuIcons(R.drawable.ic_compose_24, R.drawable.ic_share_24, getResources().getColor(R.color.white));

        if (shouldShowImageHeader()) {
            ActionBarUtil.setMenuItemAvatarIconColor(avatarMenuItem, getResources().getColor(R.color.white), getApplicationContext());
        } else {
            ActionBarUtil.setMenuItemAvatarIconColor(avatarMenuItem, navbarIconPrimary, getApplicationContext());
        }

        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActionBarChangeEvent event) {
        // Relies on onCreateOptionsMenu having already stored the menu.
        MenuItem avatarMenuItem = menu.findItem(R.id.avatarMenu);
        if (event.getVisibility() == View.VISIBLE) {
            setMenuIcons(R.drawable.ic_compose_24, R.drawable.ic_share_24, navbarIconPrimary);
            ActionBarUtil.setMenuItemAvatarIconColor(avatarMenuItem, navbarIconPrimary, getApplicationContext());
            ((GBSupportToolbar)toolbar).setNavigationIconTint(navbarIconPrimary);
        } else {
            setMenuIcons(R.drawable.ic_compose_24, R.drawable.ic_share_24, getResources().getColor(R.color.white));
            ActionBarUtil.setMenuItemAvatarIconColor(avatarMenuItem, getResources().getColor(R.color.white), getApplicationContext());
            ((GBSupportToolbar)toolbar).setNavigationIconTint(ContextCompat.getColor(this, R.color.white));
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // GONE means an image header, which the ActionBarChangeEvent handler turns into white
        // icons; VISIBLE selects the navbar colour.
        new ActionBarChangeEvent(shouldShowImageHeader() ? View.GONE : View.VISIBLE).post();
        return true;
    }

    private void setMenuIcons(int composeIcon, int shareIcon) {
        setMenuIcons(composeIcon, shareIcon, null);
    }

    /**
     * Items are matched by their literal titles "Notes" and "Share"; this does nothing when the
     * menu has not been created yet, and a null tint leaves the colours unchanged.
     */
    private void setMenuIcons(int composeIcon, int shareIcon, @Nullable @ColorInt Integer tintColor) {
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getTitle().equals("Notes")) {
                    MenuUtil.setIcon(context, menu.getItem(i), DrawableUtil.createVectorDrawable(context, composeIcon));
                } else if (menu.getItem(i).getTitle().equals("Share")) {
                    MenuUtil.setIcon(context, menu.getItem(i), DrawableUtil.createVectorDrawable(context, shareIcon));
                }
            }

            if (tintColor != null) {
                MenuUtil.tintAllIcons(menu, tintColor);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateToolbarUserViewEvent event) {
        MenuItem avatarMenuItem = menu.findItem(R.id.avatarMenu);
        if (shouldShowImageHeader()) {
            // Over an image header no colour is passed, while the plain action bar gets the navbar
            // colour.
            ActionBarUtil.setMenuItemAvatarIconColor(avatarMenuItem, null, getApplicationContext());
        } else {
            ActionBarUtil.setMenuItemAvatarIconColor(avatarMenuItem, navbarIconPrimary, getApplicationContext());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CurrentUserUpdatedEvent event) {
        // Signing in or out changes the attendee id used by the gated check, so the overlay is
        // recomputed.
        checkGatedFeature();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AttendeeDataUpdatedEvent event) {
        // New attendee data can change access, so the gated check runs again.
        checkGatedFeature();
    }

}
