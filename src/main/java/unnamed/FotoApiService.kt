/*
 * Retrofit GET call fetching photo records, passing CPF and token as query parameters.
 */
package unnamed

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface FotoApiService {
    @GET("api/foto")
    suspend fun consultarFoto(
        @Query("cpf") cpf: String,
        @Query("token") token: String
    ): Response<List<FotoResponse>>
}
