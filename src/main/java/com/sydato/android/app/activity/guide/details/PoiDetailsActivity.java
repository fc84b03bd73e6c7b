/*
 * Details screen for a POI. It passes type 2 to DetailsActivity, and its intent carries the POI id
 * and the guide as GuideParams with no space.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.content.Intent;

import com.sydato.module_common.GuideParams;

public class PoiDetailsActivity extends DetailsActivity {

    public PoiDetailsActivity() {
        super(2);
    }

    public static Intent makeIntent(Context context, int guideId, int id) {
        return new Intent(context, PoiDetailsActivity.class).putExtra("guide", new GuideParams(null, guideId)).putExtra("id", id);
    }
}
