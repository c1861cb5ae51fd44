/*
 * Retrofit interface whose single call fetches geolocation JSON for one IP as an IpResponse.
 */
package com.belnenor.cagueta

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface IpApiService {

    @GET("json/{ip}")
    suspend fun consultarIP(
        @Path("ip") ip: String
    ): Response<IpResponse>
}
