/*
 * Reads an event's or a POI's row from the downloaded guide's database and wraps the activity in a
 * details context that carries that row. inflate then builds the details layout in that context,
 * so its views can read the item, and sets the title.
 */
package com.sydato.android.app.activity.guide.details;

import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.poi.PoiDetailsContext;
import com.sydato.persistence.Persistence;
import com.sydato.persistence.guideset.GuideSet;

public final class DetailsLayout {

    private static final String EVENT = "SELECT name, image, links FROM event WHERE id = ?";
    /**
     * The fourth column joins the POI's category ids with commas, e.g. "3,7", and is null when the
     * POI has no categories.
     */
    private static final String POI = "SELECT name, image, links, (SELECT group_concat(POI_CATEGORY_ID) FROM GUIDE_POI_CATEGORY_LOOKUP"
            + " WHERE POI_ID = poi.id) FROM poi WHERE id = ?";

    private DetailsLayout() {
    }

    /** The event (type 1) or POI (type 2) with this id, read from the downloaded guide's database. */
    public static DetailsContext getContext(Activity activity, int type, long guideId, int id) {
        try (Cursor cursor = Persistence.GUIDE_SESSION.get(guideId).getDatabase()
                .rawQuery(type == 1 ? EVENT : POI, new String[]{String.valueOf(id)})) {
            // The array is as wide as the query's columns: three for events and four for POIs.
            // PoiDetailsContext reads index 3.
            String[] row = new String[cursor.getColumnCount()];
            // When no row matches, moveToFirst is false and every entry stays null, so the context
            // is built with null fields.
            for (int i = 0; cursor.moveToFirst() && i < row.length; i++) {
                row[i] = cursor.getString(i);
            }
            // Only type 2 gets a POI context, which also reads the category column.
            return type == 2
                    ? new PoiDetailsContext(activity, GuideSet.get().getDownloadedWithId((int) guideId), id, row)
                    : new DetailsContext(activity, GuideSet.get().getDownloadedWithId((int) guideId), type, id, row);
        }
    }

    /** Inflates the layout with the details context, so that its views see the item; not attached. */
    public static View inflate(DetailsContext context, LayoutInflater inflater, ViewGroup parent, int layout) {
        // cloneInContext makes the views' constructors receive the details context, which
        // BannerContainer and PoiQuickInfoView check for.
        View root = inflater.cloneInContext(context).inflate(layout, parent, false);
        ((TextView) root.findViewById(R.id.title)).setText(context.getTitle());
        return root;
    }
}
