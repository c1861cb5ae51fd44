package com.belnenor.cagueta

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface Placa1ApiService {
    @GET("vehicle/plate/")
    suspend fun consultarPlaca(
        @Query("plate") plate: String,
        @Query("apikey") apiKey: String
    ): Response<Placa1Response>
}
