package com.belnenor.cagueta

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface PlacaApiService {
    @GET("api/detran")
    suspend fun consultarPlaca(
        @Query("placa") placa: String,
        @Query("token") token: String
    ): Response<Map<String, Any>>
}
