package com.sydato.android.controller.urilauncher;

import java.util.HashMap;

/**
 * A parsed in-app guide URI: the module (a space URI's space uid), the guide id, the action and the query.
 */
public final class GuideUri {

    public final String module;
    public final int id;
    public final String action;
    public final Parameters parameters;
    public final String uriString;

    public GuideUri(String module, int id, String action, Parameters parameters, String uriString) {
        this.module = module;
        this.id = id;
        this.action = action;
        this.parameters = parameters;
        this.uriString = uriString;
    }

    public static class Parameters extends HashMap<String, String> {
    }
}
