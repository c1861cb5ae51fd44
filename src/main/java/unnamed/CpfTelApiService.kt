/*
 * Retrofit GET on api/cpftel with cpf and token as query parameters, answering a raw map.
 */
package unnamed

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface CpfTelApiService {
    @GET("api/cpftel")
    suspend fun consultarCpfTel(
        @Query("cpf") cpf: String,
        @Query("token") token: String
    ): Response<Map<String, Any>>
}
