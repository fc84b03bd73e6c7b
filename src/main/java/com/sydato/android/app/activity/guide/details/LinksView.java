/*
 * Shows the link categories of a details screen. It reads the context's links JSON, parses it into
 * categories with the downloaded guide's bundle, drops each link whose category the gated-feature
 * check rejects, and discards categories left empty before passing the result to setLinks. Content
 * is rebuilt on attach and on user, attendee or schedule update events, with EventBus registration
 * limited to the attached period.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.sydato.android.app.activity.guide.details.session.MyScheduleUpdateEvent;
import com.sydato.android.attendance.util.RegisterUserManager;
import com.sydato.android.schedule.util.ScheduleUtil;
import com.sydato.attendees.event.AttendeeDataUpdatedEvent;
import com.sydato.persistence.GatedFeaturePersistence;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guide.GuidePoiCategoryLookup;
import com.sydato.persistence.guide.GuidePoiCategoryLookupDao;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.util.eventbus.CurrentUserUpdatedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;

public class LinksView extends LinksViewBase {

    private final DetailsContext context;

    /**
     * Outside the layout editor the inflating context must be a DetailsContext, since the cast
     * below requires it.
     */
    public LinksView(
            Context context,
            AttributeSet attrs
    ) {
        super(context, attrs);
        if (isInEditMode()) {
            this.context = null;
        } else {
            this.context = (DetailsContext)context;
        }
    }

    /**
     * Returns null when the context has no links JSON or the JSON does not parse; setContent then
     * passes null to setLinks.
     */
    private List<LinkCategory> getCategories() {
        String linksJson = context.getLinks();
        if (linksJson == null) {
            return null;
        }

        try {
            return LinkCategory.parseList(new JSONArray(linksJson),
                    GuideSet.get().getDownloadedWithId((int) context.guide.getId().longValue()).getBundle(), context);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Takes the "category" query parameter; if that is missing, it uses the "id" parameter as a
     * POI id and looks up its category. It returns null when neither yields an id.
     */
    private String getCategoryIdFromGBUrl(String gbUrl) {
        String id = Uri.parse(gbUrl).getQueryParameter("category");

        if(id == null) { //no category id, we have a POI id
            String poiId = Uri.parse(gbUrl).getQueryParameter("id");
            if(poiId != null) {
                QueryBuilder<GuidePoiCategoryLookup> queryBuilder = Persistence
                        .GUIDE_SESSION.get(context.guide.getId())
                        .getGuidePoiCategoryLookupDao().queryBuilder();
                queryBuilder.where(GuidePoiCategoryLookupDao.Properties.PoiId.eq(poiId));
                List<GuidePoiCategoryLookup> guidePoiCategoryLookupList = queryBuilder.list();
                if (!guidePoiCategoryLookupList.isEmpty()) {
                    // The first lookup gives the POI's parent category id
                    id = guidePoiCategoryLookupList.get(0).getPoiCategoryId().toString();
                }
            }
        }
        return id;
    }

    /**
     * Filters the given categories in place by removing links, then returns only the categories
     * that still have links.
     */
    private List<LinkCategory> getGatedListsCategories(List<LinkCategory> linkCategories) {
        List<LinkCategory> filteredLinksCategories = new ArrayList<>();

        for (int i=0; i < linkCategories.size(); i++) {
            LinkCategory category = linkCategories.get(i);
            for (int j = 0; j < category.getLinks().size(); j++) {
                String gbUrl = category.getLinks().get(j).getGbUri();
                String categoryId = getCategoryIdFromGBUrl(gbUrl);
                // Links whose category cannot be resolved, or resolves to an empty string, are
                // kept without a check.
                if(categoryId != null && !categoryId.equals("") && !isGatedFeature(categoryId, GatedFeaturePersistence.CONTENT_TYPE_CUSTOM_LIST)) {
                    linkCategories.get(i).getLinks().remove(category.getLinks().get(j));
                    // Removal shifts the later links down one slot, so the index steps back to
                    // test the link that moved into this position.
                    j--;
                }
            }
        }

        for (LinkCategory category: linkCategories) {
            if(!category.getLinks().isEmpty()) {
                filteredLinksCategories.add(category);
            }
        }
        return filteredLinksCategories;
    }

    private boolean isGatedFeature(String contentId, String contentType) {
        long guideId = context.guide.getId();
        // An empty attendee id means no signed-in user, or no attendee id (-1) for the current
        // user.
        String userAttendeeId = (GlobalsUtil.CURRENT_USER != null && RegisterUserManager.get().getAttendeeId() != -1) ? RegisterUserManager.get().getAttendeeId()+"" : "";
        return Persistence.GATED_FEATURE_PERSISTENCE.get(guideId).isGatedFeature(userAttendeeId, contentId, contentType);
    }

    private void setContent() {
        // When session content must be hidden, the links are cleared without any parsing.
        if (ScheduleUtil.shouldHideSessionContent(context, GlobalsUtil.GUIDE_ID)) {
            setLinks(null);
        } else {
            List<LinkCategory> linkCategories = getCategories();
            setLinks(linkCategories != null?  getGatedListsCategories(linkCategories) : linkCategories);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The layout editor skips both registration and content loading.
        if (isInEditMode()) {
            return;
        }

        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        // Loads content only after registration, so later update events reach this view.
        setContent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CurrentUserUpdatedEvent event) {
        setContent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AttendeeDataUpdatedEvent event) {
        setContent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyScheduleUpdateEvent event) {
        // A schedule change can affect whether session content is hidden, so the links are
        // rebuilt.
        setContent();
    }
}
