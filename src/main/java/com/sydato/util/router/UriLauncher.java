package com.sydato.util.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.guide.details.EventDetailsActivity;
import com.sydato.android.app.activity.guide.details.PoiDetailsActivity;
import com.sydato.android.attendance.activity.GuideInviteActivity;
import com.sydato.android.controller.urilauncher.ActionUriLauncher;
import com.sydato.android.controller.urilauncher.GBUriUtil;
import com.sydato.android.controller.urilauncher.GuideUri;
import com.sydato.android.controller.urilauncher.GuideUriParser;
import com.sydato.android.controller.urilauncher.SignInUriLauncher;
import com.sydato.android.controller.urilauncher.SpaceUri;
import com.sydato.android.controller.urilauncher.SpaceUriParser;
import com.sydato.android.home.guide_download.DownloadExtras;
import com.sydato.module_common.GuideParams;
import com.sydato.persistence.guideset.GuideSet;
import com.sydato.persistence.home.HomeGuide;
import com.sydato.persistence.spaces.Space;
import com.sydato.util.Util;

import java.util.Collections;

/**
 * Turns a link into the intent of the screen that it names: validate, parse, then make the intent.
 */
public abstract class UriLauncher<T> {

    private final String uriString;

    public UriLauncher(String uriString) {
        this.uriString = uriString;
    }

    protected abstract void validateInternal(String uriString, Context context);

    protected abstract T parseLaunchObject(String uriString, Context context);

    protected abstract Intent getLaunchIntent(T launchObject, Context context);

    public Intent makeIntent(Context context) {
        validateInternal(uriString, context);
        return getLaunchIntent(parseLaunchObject(uriString, context), context);
    }

    /** The intent for an in-app URI (a scheme of GBUriUtil's defaults). */
    public static Intent getIntent(String uriString, Context context) {
        Uri uri = Uri.parse(uriString);
        if (!GBUriUtil.getDefaultSchemes(context).contains(String.valueOf(uri.getScheme()))) {
            throw new ValidationException("Scheme not allowed");
        }
        boolean inSpace = "space".equals(uri.getHost());
        if (inSpace && uri.getPathSegments().size() < 3) {
            SpaceUri space = new SpaceUriParser(context).parse(uriString);
            return ContainerActivity.makeIntent(context, new GuideParams(space.getUid(), -1)).putExtra("page", space.getActivity());
        }
        GuideUri guideUri = new GuideUriParser(context).parse(uriString);
        String spaceUid = inSpace ? guideUri.module : null;
        GuideParams params = new GuideParams(spaceUid, guideUri.id);
        if (GuideSet.get().getDownloadedWithId(guideUri.id) == null) {
            HomeGuide guide = new HomeGuide(guideUri.id, null, null, inSpace ? Collections.singletonList(new Space(spaceUid)) : null);
            return GuideInviteActivity.makeIntent(context, guide, new DownloadExtras(uriString), spaceUid);
        }
        int itemId = Util.parseId(guideUri.parameters.get("id"));
        Intent intent;
        if ("poi".equals(guideUri.action)) {
            intent = PoiDetailsActivity.makeIntent(context, guideUri.id, itemId).putExtra("category", guideUri.parameters.get("category"));
        } else if ("event".equals(guideUri.action)) {
            intent = EventDetailsActivity.makeIntent(context, guideUri.id, itemId);
        } else {
            intent = ContainerActivity.makeIntent(context, params);
        }
        return intent.putExtra("guide", params);
    }

    /** Opens the screen for a link: https applinks through their launchers, in-app URIs through getIntent. */
    public static void launch(String uriString, Context context) {
        Uri uri = Uri.parse(uriString);
        Intent intent;
        if (GBUriUtil.Companion.getApplinksSchemes(context).contains(String.valueOf(uri.getScheme()))) {
            UriLauncher<String> launcher = "login".equals(uri.getPathSegments().size() > 3 ? uri.getPathSegments().get(3) : null)
                    ? new SignInUriLauncher(context, uriString)
                    : new ActionUriLauncher(context, uriString);
            intent = launcher.makeIntent(context);
        } else {
            intent = getIntent(uriString, context);
        }
        intent.putExtra("LaunchedFromDeepLink", context instanceof DeepLinkActivity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static class ValidationException extends RuntimeException {
        public ValidationException(String message) {
            super(message);
        }
    }
}
