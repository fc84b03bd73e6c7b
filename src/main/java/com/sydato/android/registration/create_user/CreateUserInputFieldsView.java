/*
 * Wraps the create-user form's text fields. Getters read each field by id and trim every value
 * except the password. Setters fill the names and show or hide the email and password fields, and
 * the done action on the position field goes to the listener. Saved state keeps the fields other
 * than the password under their resource entry names.
 */
package com.sydato.android.registration.create_user;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sydato.android.R;

public class CreateUserInputFieldsView extends LinearLayout {

    /**
     * The password is left out, so it is never written into saved state.
     */
    private static final int[] SAVED_FIELDS = {R.id.firstName, R.id.lastName, R.id.email, R.id.company, R.id.position};

    public interface Listener {
        void onActionDone();
    }

    private Listener listener;

    public CreateUserInputFieldsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        field(R.id.position).setOnEditorActionListener((view, actionId, event) -> {
            // Other IME actions, or no listener set yet, return false so the field's default
            // handling runs.
            if (actionId != EditorInfo.IME_ACTION_DONE || listener == null) {
                return false;
            }
            listener.onActionDone();
            return true;
        });
    }

    private EditText field(int id) {
        return findViewById(id);
    }

    private String text(int id) {
        return field(id).getText().toString().trim();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getFirstName() {
        return text(R.id.firstName);
    }

    public String getLastName() {
        return text(R.id.lastName);
    }

    public String getEmail() {
        return text(R.id.email);
    }

    public String getPassword() {
        // Not trimmed, so leading or trailing spaces stay part of the password.
        return field(R.id.password).getText().toString();
    }

    public String getCompany() {
        return text(R.id.company);
    }

    public String getPosition() {
        return text(R.id.position);
    }

    public void setFirstName(String firstName) {
        field(R.id.firstName).setText(firstName);
    }

    public void setLastName(String lastName) {
        field(R.id.lastName).setText(lastName);
    }

    public void setPasswordVisible(int visibility) {
        field(R.id.password).setVisibility(visibility);
    }

    public void setEmailVisible(int visibility) {
        field(R.id.email).setVisibility(visibility);
    }

    /** The field values, but the password; the fields take them back with the view hierarchy's state. */
    public void onSaveInstanceState(Bundle outState) {
        for (int id : SAVED_FIELDS) {
            // Keys are resource entry names, e.g. "firstName" for R.id.firstName, and the values
            // are stored trimmed.
            outState.putString(getResources().getResourceEntryName(id), text(id));
        }
    }
}
