/*
 * Retrofit GET to api/cnpjfunc that sends cnpj and token as query parameters and returns the reply
 * as an untyped Gson-decoded map of fields.
 */
package com.belnenor.cagueta

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface FuncApiService {
    @GET("api/cnpjfunc")
    suspend fun consultarFunc(
        @Query("cnpj") cnpj: String,
        @Query("token") token: String
    ): Response<Map<String, Any>>  // Retorno flexível, como Map
}
