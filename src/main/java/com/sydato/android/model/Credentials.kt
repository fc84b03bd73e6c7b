/*
 * Holds sign-in credentials, parcelable through SerialParcelable's creator. Also holds what
 * account creation needs: the credentials, a provider name and optional initial data from an error
 * response.
 */
package com.sydato.android.model

import com.sydato.models.ErrorResponse
import com.sydato.models.SerialParcelable

class Credentials(val email: String?, val password: String?) : SerialParcelable() {
    companion object {
        @JvmField val CREATOR = Creator(Credentials::class.java)
    }
}

class CreateUserData(
        val credentials: Credentials,
        val provider: Provider,
        val initialData: ErrorResponse.ErrorDoesNotExistData.InitialData?
) {
    class Provider(val provider: String)
}
