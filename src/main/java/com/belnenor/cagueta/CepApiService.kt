/*
 * Suspending Retrofit call that GETs json/{cep} and returns the raw CepResponse.
 */
package com.belnenor.cagueta

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface CepApiService {
    @GET("json/{cep}")
    suspend fun consultarCep(@Path("cep") cep: String): Response<CepResponse>
}
