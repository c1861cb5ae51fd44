/*
 * Suspending GET to api/cnpj that sends the CNPJ and a token as query parameters.
 */
package com.belnenor.cagueta

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface CnpjApiService {
    @GET("api/cnpj")
    suspend fun consultarCnpj(
        @Query("cnpj") cnpj: String,
        @Query("token") token: String
    ): Response<CnpjApiResponse>
}
