/*
 * Fetches the record for a CPF and returns the decoded bytes of its foto field with a text summary
 * of the other fields. search takes the token from AppPreferences, makes one call and hands the
 * Response to handleResponse. Exceptions and failed responses come back as null bytes with a
 * message.
 */
package unnamed

import android.util.Base64
import com.belnenor.cagueta.AppPreferences
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class FotoSearch {
    private val api: FotoApiService = Retrofit.Builder()
        .baseUrl("https://api.lookup-service.example:5000/")
        .client(createOkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(FotoApiService::class.java)

    suspend fun search(cpf: String): Pair<ByteArray?, String> {
        val token = AppPreferences.token ?: return Pair(null, "Token não configurado")
        return try {
            val response = api.consultarFoto(cpf, token)
            handleResponse(response, cpf)
        } catch (e: Exception) {
            e.printStackTrace()
            Pair(null, "Erro: ${e.localizedMessage ?: "Erro desconhecido"}")
        }
    }

    /**
     * Only the first record is used; one with an empty foto yields no bytes even if other fields
     * are filled.
     */
    private fun handleResponse(response: Response<List<FotoResponse>>, cpf: String): Pair<ByteArray?, String> {
        val responseBody = response.body()
        // Read for every response; on a successful one it is null.
        val errorBody = response.errorBody()?.string()
        println("Status Code: ${response.code()}")
        println("Response Body: $responseBody")
        println("Error Body: $errorBody")

        return if (response.isSuccessful && !responseBody.isNullOrEmpty()) {
            responseBody.firstOrNull()?.let { fotoResponse ->
                if (fotoResponse.foto.isNotEmpty()) {
                    // Malformed Base64 throws IllegalArgumentException, which the catch in search
                    // turns into an error message.
                    val fotoBytes = Base64.decode(fotoResponse.foto, Base64.DEFAULT)
                    // trimIndent drops the shared indentation and the first and last blank lines,
                    // keeping the blank line after the CPF.
                    val mensagem = """
                            Foto para o CPF: ${fotoResponse.cpf}
                            
                            Nome: ${fotoResponse.nome1}
                            Data de Nascimento: ${fotoResponse.dtnasc}
                            Mãe: ${fotoResponse.mae}
                            RG: ${fotoResponse.rg}
                        """.trimIndent()
                    Pair(fotoBytes, mensagem)
                } else {
                    Pair(null, "Não foi possível encontrar dados para este CPF.")
                }
            } ?: Pair(null, "Nenhum dado encontrado.")
        } else {
            // A successful empty list also lands here and, with no error body, gets the generic
            // message.
            if (errorBody != null) {
                Pair(null, "Erro: $errorBody")
            } else {
                Pair(null, "Erro desconhecido")
            }
        }
    }

    private fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(240, TimeUnit.SECONDS)
            .readTimeout(240, TimeUnit.SECONDS)
            .writeTimeout(240, TimeUnit.SECONDS)
            .build()
    }
}
