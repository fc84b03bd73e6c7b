package com.sydato.android.registration.create_user;

import android.text.TextUtils;

import com.sydato.android.model.Credentials;
import com.sydato.android.registration.SignUpMetrics;
import com.sydato.models.ErrorResponse;
import com.sydato.models.SignInResponse;
import com.sydato.models.User;
import com.sydato.rest.rest.RetrofitProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks the create-user form and creates the account, or completes an existing one with its jwt.
 */
public class CreateUserPresenter {

    static final int COMPANY_MAX_LENGTH = 100;
    static final int POSITION_MAX_LENGTH = 100;

    public interface Listener {
        void onIncompleteFields();
        void onEmailAlreadyExists();
        void onCreateUserComplete(String jwt, User user);
        void onUnknownError();
        void onCompanyTooLong();
        void onPositionTooLong();
        void showError(String error);
    }

    public interface View {
        void setLoading(boolean loading);
        void setAvatarUrl(String url);
        void setFirstName(String firstName);
        void setLastName(String lastName);
        void showPasswordField(boolean shown);
        void showEmailField(boolean shown);
        File getAvatar();
        String getEmail();
        String getFirstName();
        String getLastName();
        String getPassword();
        String getCompany();
        String getPosition();
    }

    private final CreateUserApi api;
    private final SignUpMetrics metrics;
    private final Listener listener;
    private final View view;
    private final String packageName;
    private SignUpMetrics.SignUpFlow flow;
    private String jwt;
    private Credentials credentials;
    private String provider;
    private boolean passwordShown;
    private boolean emailShown;

    public CreateUserPresenter(CreateUserApi api, SignUpMetrics metrics, Listener listener, View view, String packageName) {
        this.api = api;
        this.metrics = metrics;
        this.listener = listener;
        this.view = view;
        this.packageName = packageName;
    }

    public void init(Credentials credentials, SignUpMetrics.SignUpFlow flow, String provider, ErrorResponse.ErrorDoesNotExistData.InitialData initialData) {
        this.credentials = credentials;
        this.flow = flow;
        this.provider = provider;
        if (initialData != null) {
            prefill(initialData.getFirstName(), initialData.getLastName(), initialData.getAvatarUrl());
        }
        showFields(credentials == null || TextUtils.isEmpty(credentials.getPassword()), credentials == null || TextUtils.isEmpty(credentials.getEmail()));
    }

    public void init(String jwt, SignUpMetrics.SignUpFlow flow, User user, Boolean temporaryPassword, Boolean completeProfile) {
        this.jwt = jwt;
        this.flow = flow;
        if (user != null) {
            prefill(user.getFirstName(), user.getLastName(), user.getAvatarUrl());
        }
        showFields(temporaryPassword || !completeProfile, false);
    }

    private void prefill(String firstName, String lastName, String avatarUrl) {
        view.setFirstName(firstName);
        view.setLastName(lastName);
        view.setAvatarUrl(avatarUrl);
    }

    private void showFields(boolean password, boolean email) {
        passwordShown = password;
        emailShown = email;
        view.showPasswordField(password);
        view.showEmailField(email);
    }

    public void onAction() {
        String email = emailShown ? view.getEmail() : credentials == null ? null : credentials.getEmail();
        String password = passwordShown ? view.getPassword() : credentials == null ? null : credentials.getPassword();
        if (TextUtils.isEmpty(view.getFirstName()) || TextUtils.isEmpty(view.getLastName())
                || (emailShown && TextUtils.isEmpty(email)) || (passwordShown && TextUtils.isEmpty(password))) {
            listener.onIncompleteFields();
            return;
        }
        if (view.getCompany().length() > COMPANY_MAX_LENGTH) {
            listener.onCompanyTooLong();
            return;
        }
        if (view.getPosition().length() > POSITION_MAX_LENGTH) {
            listener.onPositionTooLong();
            return;
        }
        Map<String, RequestBody> fields = new HashMap<>();
        put(fields, "first_name", view.getFirstName());
        put(fields, "last_name", view.getLastName());
        put(fields, "company", view.getCompany());
        put(fields, "position", view.getPosition());
        put(fields, "email", email);
        put(fields, "password", password);
        put(fields, "provider", provider);
        put(fields, "package_name", packageName);
        File avatar = view.getAvatar();
        MultipartBody.Part avatarPart = avatar == null ? null
                : MultipartBody.Part.createFormData("avatar", avatar.getName(), RequestBody.create(MediaType.parse("image/*"), avatar));

        view.setLoading(true);
        Call<SignInResponse> call = jwt == null ? api.create(fields, avatarPart) : api.update("JWT " + jwt, fields, avatarPart);
        call.enqueue(new Callback<SignInResponse>() {
            @Override
            public void onResponse(Call<SignInResponse> call, Response<SignInResponse> response) {
                view.setLoading(false);
                SignInResponse signIn = response.body();
                ErrorResponse error = RetrofitProvider.errorOf(response);
                if (signIn != null) {
                    metrics.trackSignUp(flow);
                    listener.onCreateUserComplete(signIn.getJwt(), signIn.getUser());
                } else if (error != null && "email_exists".equals(error.getError())) {
                    listener.onEmailAlreadyExists();
                } else if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    listener.showError(error.getMessage());
                } else {
                    listener.onUnknownError();
                }
            }

            @Override
            public void onFailure(Call<SignInResponse> call, Throwable t) {
                view.setLoading(false);
                listener.onUnknownError();
            }
        });
    }

    private static void put(Map<String, RequestBody> fields, String name, String value) {
        if (value != null) {
            fields.put(name, RequestBody.create(MultipartBody.FORM, value));
        }
    }
}
