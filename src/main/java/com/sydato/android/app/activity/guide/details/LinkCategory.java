/*
 * Parses a JSON array of named link groups into categories. Each category holds its links, parsed
 * by Link.parse and sorted by Link's natural order. Each link is then told its index and the
 * group's size.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;

import com.sydato.persistence.GuideBundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkCategory {

    private final String name;
    private final List<Link> links = new ArrayList<>();

    private LinkCategory(String name) {
        this.name = name;
    }

    /** Each object's "name" and "links", the links sorted and given their positions. */
    public static List<LinkCategory> parseList(JSONArray json, GuideBundle bundle, Context context) throws JSONException {
        List<LinkCategory> categories = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject object = json.getJSONObject(i);
            // getString and getJSONArray throw JSONException when "name" or "links" is missing, so
            // one bad object fails the whole list.
            LinkCategory category = new LinkCategory(object.getString("name"));
            JSONArray links = object.getJSONArray("links");
            for (int j = 0; j < links.length(); j++) {
                category.links.add(Link.parse(links.getJSONObject(j), bundle, context));
            }
            Collections.sort(category.links);
            for (int j = 0; j < category.links.size(); j++) {
                // Positions are set after sorting; with three links the first gets (0, 3) and the
                // last gets (2, 3).
                category.links.get(j).setPosition(j, category.links.size());
            }
            categories.add(category);
        }
        return categories;
    }

    public String getName() {
        return name;
    }

    public List<Link> getLinks() {
        return links;
    }
}
