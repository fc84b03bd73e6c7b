/*
 * A vertical list that adds, for each link category, a bold header and then one clickable row per
 * link. A tap hands the link's gb uri to UriLauncher.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.util.router.UriLauncher;

import java.util.List;

public class LinksViewBase extends LinearLayout {

    public LinksViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Null or empty hides the view. */
    public void setLinks(List<LinkCategory> categories) {
        // Old rows are removed first, so calling setLinks again replaces the list rather than
        // adding to it.
        removeAllViews();
        setVisibility(categories == null || categories.isEmpty() ? GONE : VISIBLE);
        if (categories == null) {
            return;
        }
        // Headers and rows keep the order of the categories and of each category's links.
        for (LinkCategory category : categories) {
            TextView header = new TextView(getContext());
            header.setText(category.getName());
            header.setTypeface(Typeface.DEFAULT_BOLD);
            header.setPadding(0, 24, 0, 8);
            addView(header);
            for (Link link : category.getLinks()) {
                TextView row = new TextView(getContext());
                // A link with a subtitle takes two lines: the title, then the subtitle.
                row.setText(link.hasSubtitle() ? link.getTitle() + "\n" + link.getSubtitle() : link.getTitle());
                row.setPadding(0, 12, 0, 12);
                row.setOnClickListener(view -> UriLauncher.launch(link.getGbUri(), getContext()));
                addView(row);
            }
        }
    }
}
