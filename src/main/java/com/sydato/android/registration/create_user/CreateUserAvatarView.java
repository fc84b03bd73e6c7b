/*
 * Image view for the create-user avatar. getAvatar returns the view itself, so callers set the
 * image on it directly.
 */
package com.sydato.android.registration.create_user;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class CreateUserAvatarView extends AppCompatImageView {

    public CreateUserAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView getAvatar() {
        return this;
    }
}
