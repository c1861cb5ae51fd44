/*
 * Retrofit GET on api/score with cpf and token as query parameters, answering the body as a raw
 * map.
 */
package com.belnenor.cagueta

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ScoreApiService {
    @GET("api/score")
    suspend fun consultarScore(
        @Query("cpf") cpf: String,
        @Query("token") token: String
    ): Response<Map<String, Any>>
}
