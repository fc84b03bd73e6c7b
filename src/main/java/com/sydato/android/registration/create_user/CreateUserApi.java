package com.sydato.android.registration.create_user;

import com.sydato.models.SignInResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The builder API's accounts; the avatar is a file part, left out when it is null.
 */
public interface CreateUserApi {

    @Multipart
    @POST("users")
    Call<SignInResponse> create(@PartMap Map<String, RequestBody> fields, @Part MultipartBody.Part avatar);

    @Multipart
    @PUT("users/me")
    Call<SignInResponse> update(@Header("Authorization") String jwt, @PartMap Map<String, RequestBody> fields, @Part MultipartBody.Part avatar);
}
