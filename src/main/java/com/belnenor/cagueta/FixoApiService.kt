/*
 * Retrofit GET to api/fixo that sends telefone and token as query parameters and returns the reply
 * as an untyped Gson-decoded map of fields.
 */
package com.belnenor.cagueta

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface FixoApiService {
    @GET("api/fixo")
    suspend fun consultarFixo(
        @Query("telefone") telefone: String,
        @Query("token") token: String
    ): Response<Map<String, Any>>  // Retorno flexível, como Map
}
