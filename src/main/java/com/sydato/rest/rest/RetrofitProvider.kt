package com.sydato.rest.rest

import android.os.Handler
import android.os.Looper
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.sydato.android.R
import com.sydato.models.ErrorResponse
import com.sydato.persistence.Persistence
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitProvider {
    @JvmField
    val GSON = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()!!

    /** Base url: the system property "api" where a run sets it, else the setting builder_api_url. */
    @JvmStatic
    fun <T> newBuilderApi(api: Class<T>): T = Retrofit.Builder()
            .baseUrl(System.getProperty("api") ?: Persistence.context.getString(R.string.builder_api_url))
            .addConverterFactory(GsonConverterFactory.create(GSON))
            .callbackExecutor(Handler(Looper.getMainLooper())::post)
            .build().create(api)

    /** The builder API's error answer, or null when it sent none. */
    @JvmStatic
    fun errorOf(response: Response<*>): ErrorResponse? = try {
        response.errorBody()?.let { GSON.fromJson(it.charStream(), ErrorResponse::class.java) }
    } catch (e: RuntimeException) {
        null
    }
}
