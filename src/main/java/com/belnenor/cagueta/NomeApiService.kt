package com.belnenor.cagueta

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface NomeApiService {
    @GET("api/nomes")
    suspend fun consultarNome(
        @Query("nome") nome: String,
        @Query("token") token: String
    ): Response<NomeApiResponse>
}
