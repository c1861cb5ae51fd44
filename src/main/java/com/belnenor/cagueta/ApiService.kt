/*
 * Retrofit GET call whose full URL is supplied per call.
 */
package com.belnenor.cagueta

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface ApiService {
    @GET
    fun getMessage(@Url url: String): Call<MessageResponse>
}
