/*
 * An image view that uses Picasso to load the details item's image from the guide bundle. It hides
 * itself when it is not inflated in a details context or when the item has no image.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Picasso;

public class BannerContainer extends AppCompatImageView {

    public BannerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        DetailsContext details = context instanceof DetailsContext ? (DetailsContext) context : null;
        if (details == null || TextUtils.isEmpty(details.getImage())) {
            setVisibility(GONE);
        } else {
            Picasso.with(context).load(details.guide.getBundle().getFileUri(details.getImage())).into(this);
        }
    }
}
