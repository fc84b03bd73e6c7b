/*
 * Details screen for an event. It passes type 1 to DetailsActivity, and its intent carries the
 * event id and the guide as GuideParams with no space.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.content.Intent;

import com.sydato.module_common.GuideParams;

public class EventDetailsActivity extends DetailsActivity {

    public EventDetailsActivity() {
        super(1);
    }

    public static Intent makeIntent(Context context, int guideId, int id) {
        return new Intent(context, EventDetailsActivity.class).putExtra("guide", new GuideParams(null, guideId)).putExtra("id", id);
    }
}
