package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.content.ContextWrapper;

import com.sydato.persistence.guideset.Guide;

/**
 * The activity, seen by the details layout's views together with the item that it shows.
 */
public class DetailsContext extends ContextWrapper {

    public final Guide guide;
    public final int type;
    public final int id;
    private final String title;
    private final String image;
    private final String links;

    /** The item's row: name, image and links (JSON text); all null when the guide has no such item. */
    public DetailsContext(Context base, Guide guide, int type, int id, String[] row) {
        super(base);
        this.guide = guide;
        this.type = type;
        this.id = id;
        title = row[0];
        image = row[1];
        links = row[2];
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLinks() {
        return links;
    }
}
