/*
 * Retrofit GET to api/email1 that sends email and token as query parameters and decodes the reply
 * into EmailApiResponse.
 */
package com.belnenor.cagueta

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface EmailApiService {
    @GET("api/email1")
    suspend fun consultarEmail(
        @Query("email") email: String,
        @Query("token") token: String
    ): Response<EmailApiResponse>
}
