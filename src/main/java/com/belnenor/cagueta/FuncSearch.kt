/*
 * Queries a remote service for records tied to a CNPJ and turns the reply into display text. The
 * constructor builds one Retrofit client with Gson conversion and a long-timeout OkHttp client.
 * search reads the stored token, calls the service and hands the response to handleResponse, which
 * chooses either formatted text or an error message. Every outcome, including thrown exceptions,
 * comes back as a Pair of text and error, where one side is always the empty string.
 */
package com.belnenor.cagueta

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class FuncSearch {

    private val api: FuncApiService

    init {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.backend.example:5000/")
            .client(createOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        api = retrofit.create(FuncApiService::class.java)
    }

    suspend fun search(cnpj: String): Pair<String, String> {
        // Without a stored token no request is sent; the caller gets an empty result and a message
        // instead.
        val token = AppPreferences.token ?: return Pair("", "Token não configurado")

        return try {
            val response = api.consultarFunc(cnpj, token)
            handleResponse(response)
        } catch (e: Exception) {
            e.printStackTrace()
            Pair("", "Erro: ${e.localizedMessage ?: "Erro desconhecido"}")
        }
    }

    private fun handleResponse(response: Response<Map<String, Any>>): Pair<String, String> {
        println("Status Code: ${response.code()}")
        println("Response Body: ${response.body()}")

        return if (response.isSuccessful) {
            val responseBody = response.body()

            // Verifica se o corpo da resposta está vazio
            if (responseBody.isNullOrEmpty()) {
                Pair("", "Dados não encontrados")
            } else {
                // Only a List under the "resultados" key is accepted; a missing key or any other
                // shape gives the unexpected-format message.
                val resultados = responseBody["resultados"]
                if (resultados is List<*>) {
                    Pair(formatResultadoAsMenu(resultados), "")
                } else {
                    Pair("", "Formato de resposta inesperado")
                }
            }
        } else {
            // The raw server error text, when present, is passed straight into the message shown
            // to the caller.
            val errorMessage = response.errorBody()?.string()
            println("Error Body: $errorMessage")
            Pair("", "Erro: ${errorMessage ?: "Erro desconhecido"}")
        }
    }

    /**
     * Writes one block per map entry, numbered from 1 by list position. Non-map entries are
     * skipped but still use up an index, so for [map, "x", map] the blocks read Resultado 1 and
     * Resultado 3. A missing key prints as null, except DataDesligamento, which falls back to
     * Ainda empregado. An empty list yields an empty string.
     */
    private fun formatResultadoAsMenu(resultados: List<*>): String {
        val stringBuilder = StringBuilder()

        resultados.forEachIndexed { index, resultado ->
            if (resultado is Map<*, *>) {
                stringBuilder.append("=== Resultado ${index + 1} ===\n")
                stringBuilder.append("Nome: ${resultado["Nome"]}\n")
                stringBuilder.append("CPF: ${resultado["CPF"]}\n")
                stringBuilder.append("CNPJ: ${resultado["CNPJ"]}\n")
                stringBuilder.append("Razão Social: ${resultado["RazaoSocial"]}\n")
                stringBuilder.append("Situação: ${resultado["Situacao"]}\n")
                stringBuilder.append("Data de Admissão: ${resultado["DataAdmissao"]}\n")
                stringBuilder.append("Data de Desligamento: ${resultado["DataDesligamento"] ?: "Ainda empregado"}\n")
                stringBuilder.append("\n")
            }
        }

        return stringBuilder.toString()
    }

    /**
     * Connecting, writing and reading may each wait up to 240 seconds, so a stalled call can hold
     * search for minutes before the catch block reports it.
     */
    private fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(240, TimeUnit.SECONDS)
            .readTimeout(240, TimeUnit.SECONDS)
            .writeTimeout(240, TimeUnit.SECONDS)
            .build()
    }
}
