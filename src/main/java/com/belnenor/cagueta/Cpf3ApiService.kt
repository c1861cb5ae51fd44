/*
 * Retrofit declaration for GET api/cpf0, with cpf and token as query parameters and an untyped
 * JSON object reply.
 */
package com.belnenor.cagueta

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface Cpf3ApiService {
    @GET("api/cpf0")
    suspend fun consultarCPF(
        @Query("cpf") cpf: String,
        @Query("token") token: String
    ): Response<Map<String, @JvmSuppressWildcards Any>>
}
