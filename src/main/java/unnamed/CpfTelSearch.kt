/*
 * Looks up a CPF through a Retrofit service and turns the returned JSON map into a plain-text
 * report of names and phone history. search takes the token from AppPreferences, makes one call
 * and hands the Response to handleResponse, which returns either the report from
 * formatResultadoAsMenu or an error message; exactly one slot of the returned pair is non-empty.
 */
package unnamed

import com.belnenor.cagueta.AppPreferences
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class CpfTelSearch {
    private val api: CpfTelApiService = Retrofit.Builder()
        .baseUrl("https://api.lookup-service.example:5000/")
        .client(createOkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(CpfTelApiService::class.java)

    suspend fun search(cpf: String): Pair<String, String> {
        // Without a stored token no request is sent.
        val token = AppPreferences.token ?: return Pair("", "Token não configurado")
        return try {
            val response = api.consultarCpfTel(cpf, token)
            handleResponse(response)
        } catch (e: Exception) {
            // Any exception, from the network or from parsing, becomes an error message instead of
            // propagating.
            e.printStackTrace()
            Pair("", "Erro: ${e.localizedMessage ?: "Erro desconhecido"}")
        }
    }

    private fun handleResponse(response: Response<Map<String, Any>>): Pair<String, String> {
        val statusCode = response.code()
        val responseBody = response.body()

        println("Status Code: $statusCode")
        println("Response Body: $responseBody")

        return if (response.isSuccessful) {
            // Covers both a missing body and a JSON object with no keys.
            if (responseBody.isNullOrEmpty()) {
                Pair("", "Dados não encontrados")
            } else {
                val resultado = formatResultadoAsMenu(responseBody)
                Pair(resultado, "")
            }
        } else {
            // string() consumes the body, so it is read once and reused.
            val errorBody = response.errorBody()?.string()
            println("Error Body: $errorBody")
            Pair("", "Erro: ${errorBody ?: "Erro desconhecido"}")
        }
    }

    private fun formatResultadoAsMenu(resultado: Map<String, Any>): String {
        val builder = StringBuilder()

        // DADOS
        val dados = resultado["DADOS"] as? List<Map<String, Any>>

        // A missing or non-list value falls to the not-found line; a missing CPF or NOME prints as
        // null.
        if (dados.isNullOrEmpty()) {
            builder.append("Nenhum dado encontrado.\n")
        } else {
            dados.forEach { dado ->
                builder.append("CPF: ${dado["CPF"]}\n")
                builder.append("Nome: ${dado["NOME"]}\n")
            }
        }

        // Histórico de Telefones
        val historicoTelefones = resultado["HISTORICO_TELEFONES"] as? List<Map<String, Any>>

        if (historicoTelefones.isNullOrEmpty()) {
            builder.append("Nenhum histórico de telefones encontrado.\n")
        } else {
            historicoTelefones.forEachIndexed { index, telefone ->
                builder.append("=== Telefone ${index + 1} ===\n")
                // Gson stores untyped JSON numbers as Double, so a numeric DDD of 11 prints as
                // 11.0.
                builder.append("DDD: ${telefone["DDD"]}\n")
                builder.append("Telefone: ${telefone["TELEFONE"]}\n")
                builder.append("\n") // Adiciona uma linha em branco entre os telefones
            }
        }

        return builder.toString()
    }

    private fun createOkHttpClient(): OkHttpClient {
        // Connect, read and write each wait up to 240 seconds.
        return OkHttpClient.Builder()
            .connectTimeout(240, TimeUnit.SECONDS)
            .readTimeout(240, TimeUnit.SECONDS)
            .writeTimeout(240, TimeUnit.SECONDS)
            .build()
    }
}
