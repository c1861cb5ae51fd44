/*
 * Retrofit GET on api/cbo with cbo and token as query parameters, answering a raw map.
 */
package unnamed

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface CboApiService {
    @GET("api/cbo")
    suspend fun consultarCbo(
        @Query("cbo") cbo: String,
        @Query("token") token: String
    ): Response<Map<String, Any>>
}
