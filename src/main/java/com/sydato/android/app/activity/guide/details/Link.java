/*
 * Represents one link entry in a details screen, parsed from a JSON object. An object with a
 * "start_time" key is read as an event, with a date-range subtitle; any other object takes its
 * subtitle from "label". Optional ranks give the sort order, and setPosition marks where an item
 * sits in its list: alone, first, last or in the middle.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sydato.persistence.GuideBundle;
import com.sydato.persistence.util.GlobalsUtil;
import com.sydato.util.DateUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Link implements Comparable<Link> {

    /**
     * Position codes set by setPosition.
     */
    public static final int TOP = 0;
    public static final int BOTTOM = 1;
    public static final int MIDDLE = 2;
    public static final int SOLO = 3;

    private Uri image;
    private String title;
    private String subtitle;
    private String gbUri;
    private int position;
    /**
     * Boxed so that a missing rank can be told apart from rank 0.
     */
    private Integer rank;

    private static String getEventSubtitle(
            JSONObject json,
            Context context
    ) throws JSONException {
        // getString throws when "start_time" is absent, while the end time may be missing; an
        // empty start gives a null subtitle.
        String sDateTime = json.getString("start_time");
        String eDateTime = json.optString("end_time");
        if (TextUtils.isEmpty(sDateTime)) {
            return null;
        }
        Date sDate = DateUtil.builderTimeStringToDateTime(sDateTime).toDate();
        // A missing or empty end time ends the range at the start time.
        Date eDate = TextUtils.isEmpty(eDateTime) ? sDate : DateUtil.builderTimeStringToDateTime(eDateTime).toDate();

        return DateUtil.getDateTimeRangeString(sDate, eDate, GlobalsUtil.getLockedTimeZone(), false);
    }

    public static Link parse(
            JSONObject json,
            GuideBundle bundle,
            Context context
    ) throws JSONException {
        // The presence of the key alone picks the event parser, even if its value is empty.
        return json.has("start_time") ?
                parseEvent(json, bundle, context) :
                parseDefault(json, bundle);
    }

    private static Link parseCommon(
            JSONObject json,
            GuideBundle bundle
    ) throws JSONException {
        Link item = new Link();

        // "image", "title" and "gb_url" are required and throw JSONException when missing; an
        // empty image string leaves the image null.
        String imageUrl = json.getString("image");
        item.setImage(TextUtils.isEmpty(imageUrl) ?
                null :
                bundle.getFileUri(imageUrl)
        );
        item.setTitle(json.getString("title"));

        item.setGbUri(json.getString("gb_url"));

        // Rank is optional; without it the link sorts after all ranked links.
        if (json.has("rank")) {
            item.setRank(json.getInt("rank"));
        }

        return item;
    }

    private static Link parseDefault(
            JSONObject json,
            GuideBundle bundle
    ) throws JSONException {
        Link item = parseCommon(json, bundle);
        item.setSubtitle(json.getString("label"));
        return item;
    }

    private static Link parseEvent(
            JSONObject json,
            GuideBundle bundle,
            Context context
    ) throws JSONException {
        Link item = parseCommon(json, bundle);
        item.setSubtitle(getEventSubtitle(json, context));
        return item;
    }

    public String getGbUri() {
        return gbUri;
    }

    public Uri getImage() {
        return image;
    }

    public int getPosition() {
        return position;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        // The video url is the "template" query parameter of the gb uri.
        return Uri.parse(gbUri).getQueryParameter("template");
    }

    public boolean hasGbUri() {
        return !TextUtils.isEmpty(gbUri);
    }

    public boolean hasImage() {
        return image != null;
    }

    public boolean hasRank() {
        return rank != null;
    }

    public boolean hasSubtitle() {
        return !TextUtils.isEmpty(subtitle);
    }

    public boolean hasVideoUrl() {
        return getVideoUrl() != null;
    }

    public void setGbUri(String gbUri) {
        this.gbUri = gbUri;
    }

    public void setImage(Uri image) {
        this.image = image;
    }

    /**
     * Example for size 3: index 0 gives TOP, 1 gives MIDDLE, 2 gives BOTTOM. Size 1 gives SOLO
     * whatever the index.
     */
    public void setPosition(int position, int size) {
        if (size == 1) {
            this.position = SOLO;
            return;
        }

        if (position == 0) {
            this.position = TOP;
            return;
        }

        if (position == size - 1) {
            this.position = BOTTOM;
            return;
        }

        this.position = MIDDLE;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int compareTo(Link another) {
        if (hasRank()) {
            return another.hasRank() ? rank.compareTo(another.rank) : -1;
        } else {
            return another.hasRank() ? 1 : 0;
        }
    }

}
