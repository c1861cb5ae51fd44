package com.belnenor.cagueta

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface ParentesApiService {
    @GET("api/parente")
    suspend fun consultarParentes(
        @Query("cpf") cpf: String,
        @Query("token") token: String
    ): Response<List<ParentesApiResponse>>
}
