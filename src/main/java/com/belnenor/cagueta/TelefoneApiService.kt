/*
 * Retrofit GET on api/telefone with telefone and token as query parameters, answering the body as
 * a raw map.
 */
package com.belnenor.cagueta

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface TelefoneApiService {
    @GET("api/telefone")
    suspend fun consultarTelefone(
        @Query("telefone") telefone: String,
        @Query("token") token: String
    ): Response<Map<String, Any>>
}
