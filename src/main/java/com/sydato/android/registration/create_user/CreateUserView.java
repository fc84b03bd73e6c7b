/*
 * Holds the create-user form and passes taps and keyboard actions to a CreateUserPresenter. It
 * also implements that presenter's View and Listener callbacks, which supply field values, show
 * errors and loading, and finish the activity when the user is created. Choosing an avatar goes
 * through permission checks, then ProfileImagesEditor picking and cropping, then loading with
 * Picasso. The chosen file is kept in a field, and its path is saved across recreation. While the
 * view is attached, an observer registered on the hosting ObservableActivity forwards lifecycle,
 * activity-result and permission callbacks to the editor. In edit mode none of this wiring is
 * created.
 */
package com.sydato.android.registration.create_user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.material.snackbar.Snackbar;
import com.sydato.analytics.DefaultMetrics;
import com.sydato.android.R;
import com.sydato.android.controller.ProfileImagesEditor;
import com.sydato.android.model.Credentials;
import com.sydato.android.registration.SignUpMetrics;
import com.sydato.android.util.AppStateUtil;
import com.sydato.android.util.PermissionsUtil;
import com.sydato.models.ErrorResponse;
import com.sydato.models.ThemeColor;
import com.sydato.models.User;
import com.sydato.module_common.ActivityDelegate;
import com.sydato.module_common.activity.ObservableActivity;
import com.sydato.rest.rest.RetrofitProvider;
import com.sydato.ui.component.SnackbarThemeUtil;
import com.sydato.ui.theme.AppTheme;
import com.sydato.ui.theme.AppThemeThemeable;
import com.sydato.ui.util.AppThemeUtil;
import com.sydato.util.KeyboardUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Arrays;

public class CreateUserView extends RelativeLayout implements
    CreateUserInputFieldsView.Listener, CreateUserPresenter.Listener, CreateUserPresenter.View, AppThemeThemeable {

    /**
     * Written by onSaveInstanceState only when an avatar is set, and read back in
     * restoreSavedInstanceState.
     */
    private static final String KEY_AVATAR_ABSOLUTE_PATH = "avatar_absolute_path";
    private CreateUserPresenter presenter;
    /**
     * Stays null until the editor reports an avatar or one is restored, and the presenter reads it
     * through getAvatar.
     */
    private File avatar = null;
    private CreateUserInputFieldsView inputFieldsContainer;
    private CreateUserAvatarView avatarView;
    private View submit;
    private ProfileImagesEditor profileImagesEditor;
    private View progressBar;
    private ObservableActivity activity;
    /**
     * Used only by showError, so each new error replaces the one still on screen instead of
     * stacking.
     */
    private Snackbar currentSnackbar;

    /**
     * The context must be an ObservableActivity, because the cast below fails for any other
     * context. In edit mode the early return leaves activity and the editor null, which is why the
     * attach and detach hooks check isInEditMode.
     */
    public CreateUserView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(isInEditMode()) {
            presenter = null;
            return;
        }

        activity = (ObservableActivity) context;
        // This view is passed as both the presenter's view and its listener, so results come back
        // through the methods below.
        presenter = new CreateUserPresenter(
            RetrofitProvider.newBuilderApi(CreateUserApi.class),
            new DefaultMetrics(), this, this, context.getPackageName()
        );
        profileImagesEditor =  new ProfileImagesEditor(activity);
        profileImagesEditor.setListener(profileImageListener);
        setBackgroundColor(AppThemeUtil.getColor(context, R.color.app_bgd));
    }

    /**
     * Field initialisers run after super() and before the rest of the constructor body, so this is
     * already set when the constructor hands it to the editor.
     */
    private ProfileImagesEditor.Listener profileImageListener = new ProfileImagesEditor.Listener() {
        @Override
        public void onPickStarted() {
            //no-op
        }
        @Override
        public void onPickDone() {
            //no-op
        }
        @Override
        public void onCropStarted() {
            //no-op
        }
        @Override
        public void onCropDone() {
            //no-op
        }
        @Override
        public void onAvatarSet(File avatarFile) {
            // Keeping the file here lets getAvatar hand it to the presenter and lets
            // onSaveInstanceState record its path.
            avatar = avatarFile;
            Picasso.with(getContext())
                .load(avatar)
                .into(avatarView.getAvatar());
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindView();
    }

    /**
     * Called from onFinishInflate, once the child views from the layout exist.
     */
    private void bindView() {
        inputFieldsContainer = findViewById(R.id.input_fields_container);
        avatarView = findViewById(R.id.createUserAvatarView);
        submit = findViewById(R.id.submit);
        progressBar = findViewById(R.id.progressBar);

        findViewById(R.id.createUserAvatarView)
            .setOnClickListener(avatarListener);
        findViewById(R.id.back).setOnClickListener(backListener);
        submit.setOnClickListener(view -> handleSubmitClick());
        // This first listener calls the presenter directly without hiding the keyboard.
        // restoreSavedInstanceState later replaces it with this view, whose onActionDone hides the
        // keyboard first.
        inputFieldsContainer.setListener(new CreateUserInputFieldsView.Listener() { @Override public void onActionDone() {
            presenter.onAction();
        }});
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment, so the editor receives activity callbacks only
        // while this view is on screen.
        if (!isInEditMode()) activity.activityObservable.register(activityObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) activity.activityObservable.unregister(activityObserver);
    }

    private ActivityDelegate.Observer activityObserver = new ActivityDelegate.Observer() {

        @Override
        public void onPostCreate(Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);
            profileImagesEditor.onCreate(savedInstanceState);
        }

        @Override
        public void onSaveInstanceState(Bundle savedInstanceState) {
            super.onSaveInstanceState(savedInstanceState);
            profileImagesEditor.onSaveInstanceState(savedInstanceState);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // The editor's boolean is passed back to the activity delegate unchanged.
            return profileImagesEditor.onActivityResult(requestCode, resultCode, data);
        }

        // Retries the avatar flow after either permission request returns with all that it asked
        // granted (PERMISSION_GRANTED is 0); handleAvatarClick checks the permissions again.
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // camera / storage permission requests
            if ((requestCode == PermissionsUtil.REQUEST_CAMERA
                || requestCode == PermissionsUtil.REQUEST_STORAGE) && grantResults.length > 0
                && Arrays.equals(grantResults, new int[grantResults.length])) {
                // For example, grantResults {0, 0} equals new int[2] and retries the avatar flow,
                // but {0, -1} does not.
                handleAvatarClick();
            }
        }
    };

    /**
     * Credentials mode, used when there is no JWT; the presenter must exist, so it cannot be
     * called in edit mode.
     */
    public void init(Credentials credentials, SignUpMetrics.SignUpFlow flow, String provider, ErrorResponse.ErrorDoesNotExistData.InitialData initialData) {
        presenter.init(credentials, flow, provider, initialData);
    }

    public void init(String jwt, SignUpMetrics.SignUpFlow flow, User user, Boolean temporaryPassword, Boolean completeProfile) {
        presenter.init(jwt, flow, user, temporaryPassword, completeProfile);
    }

    /**
     * The activity calls this only on recreation. It swaps the input-field listener for this view,
     * so the keyboard action then hides the keyboard before submitting.
     */
    public void restoreSavedInstanceState(Bundle inState) {
        inputFieldsContainer.setListener(this);
        if (inState.getString(KEY_AVATAR_ABSOLUTE_PATH, null) != null) {
            // avatar cropped in an old activity
            avatar = new File(inState.getString(KEY_AVATAR_ABSOLUTE_PATH));
            Picasso.with(getContext())
                .load(avatar)
                .into(avatarView.getAvatar());
        }
        // The editor restores its own pick and crop state from the same bundle it wrote in
        // onSaveInstanceState.
        profileImagesEditor.onCreate(inState);
    }

    public void onSaveInstanceState(Bundle outState) {
        inputFieldsContainer.onSaveInstanceState(outState);

        if (avatar != null) {

            outState.putString(KEY_AVATAR_ABSOLUTE_PATH, avatar.getAbsolutePath());
        }

        profileImagesEditor.onSaveInstanceState(outState);
    }

    private final OnClickListener avatarListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            handleAvatarClick();
        }
    };

    private final OnClickListener backListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    };

    /**
     * Each branch requests only what is missing. Neither permission asks for both at once, a
     * missing storage permission asks only for storage, and a missing camera permission asks only
     * for the camera. For example, with camera granted and storage denied,
     * showReadExternalStoragePermission runs. With both granted, the editor opens, and the
     * permission callback above re-enters here after a grant.
     */
    private void handleAvatarClick() {
        if (!PermissionsUtil.hasCameraPermission(activity) && !PermissionsUtil.hasReadStoragePermission(activity)) {
            PermissionsUtil.requestCameraAndExternalStoragePermission(activity);
        } else if (!PermissionsUtil.hasReadStoragePermission(activity)) {
            PermissionsUtil.showReadExternalStoragePermission(activity);
        } else if (!PermissionsUtil.hasCameraPermission(activity)) {
            PermissionsUtil.showCameraRequest(activity);
        } else {
            profileImagesEditor.onAvatarClicked();
        }
    }

    @Override
    public void onActionDone() {
        handleSubmitClick();
    }

    private void handleSubmitClick() {
        // The keyboard is hidden before the presenter acts, so it does not cover the snackbars
        // that validation errors show.
        KeyboardUtil.hideKeyboard(activity);
        presenter.onAction();
    }

    public void onIncompleteFields() {
        Snackbar.make(this, R.string.REQUIRED_FIELD_ERROR, Snackbar.LENGTH_SHORT).show();
    }

    public void onEmailAlreadyExists() {
        Snackbar.make(this, R.string.AN_ACCOUNT_WITH_THIS_EMAIL_ADDRESS_ALREADY_EXISTS, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The user is signed in before RESULT_OK is set, so the caller sees the stored session when
     * the activity finishes.
     */
    public void onCreateUserComplete(String jwt, User user) {
        AppStateUtil.onUserSignedIn(jwt, user, getContext());

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public void onUnknownError() {
        Snackbar.make(this, R.string.AN_UNKNOWN_ERROR_OCCURED_PLEASE_TRY_AGAIN, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onCompanyTooLong() {
        Snackbar.make(this, R.string.COMPANY_LENGTH, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onPositionTooLong() {
        Snackbar.make(this, R.string.POSITION_LENGTH, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void setLoading(boolean loading) {
        updateLoading(loading);
    }

    @Override
    public void setAvatarUrl(String url) {
        // A null or empty URL leaves the current avatar image as it is.
        if (url != null && !url.isEmpty()) {
            Picasso.with(getContext())
                .load(url)
                .into(avatarView.getAvatar());
        }
    }

    @Override
    public void setFirstName(String firstName) {
        inputFieldsContainer.setFirstName(firstName);
    }

    @Override
    public void setLastName(String lastName) {
        inputFieldsContainer.setLastName(lastName);
    }

    @Override
    public void showPasswordField(boolean shown) {
        // GONE rather than INVISIBLE, so a hidden field takes no space in the form.
        inputFieldsContainer
            .setPasswordVisible(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmailField(boolean shown) {
        inputFieldsContainer
            .setEmailVisible(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public File getAvatar() {
        return avatar;
    }

    @Override
    public String getEmail() {
        return inputFieldsContainer.getEmail();
    }

    @Override
    public String getFirstName() {
        return inputFieldsContainer.getFirstName();
    }

    @Override
    public String getLastName() {
        return inputFieldsContainer.getLastName();
    }

    @Override
    public String getPassword() {
        return inputFieldsContainer.getPassword();
    }

    @Override
    public String getCompany() {
        return inputFieldsContainer.getCompany();
    }

    @Override
    public String getPosition() {
        return inputFieldsContainer.getPosition();
    }

    public void showError(String error) {
        // Dismisses the previous error first, so only one long snackbar is ever shown at a time.
        if (currentSnackbar != null) {
            currentSnackbar.dismiss();
        }
        currentSnackbar = Snackbar.make(this, error, Snackbar.LENGTH_LONG);
        SnackbarThemeUtil.themeSnackbar(getContext(), currentSnackbar);
        currentSnackbar.show();
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Replaces the background colour that the constructor set from R.color.app_bgd.
        setBackgroundColor(theme.get(ThemeColor.APP_BGD));
    }

    public void updateLoading(boolean isLoading) {
        // Submit is disabled exactly while loading, and the progress bar is shown in the same
        // state.
        submit.setEnabled(!isLoading);
        if (isLoading) {
            progressBar.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(GONE);
        }
    }
}
