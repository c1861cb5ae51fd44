/*
 * Looks up a CPF through a Retrofit client with long timeouts and renders every data source in the
 * reply as a text block. search reads the token and calls the endpoint, handleResponse checks the
 * status and the resultado field, and formatResultadoAsMenu walks each source's rows. Results come
 * back as a Pair of text and error message with one side empty, the same as in the CNPJ lookup.
 */
package com.belnenor.cagueta

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

class CpfSearch {
    private val api: Cpf3ApiService

    init {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.lookup.example:5000/")
            .client(createOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        api = retrofit.create(Cpf3ApiService::class.java)
    }

    /**
     * handleResponse runs inside the try, so a ClassCastException raised while formatting also
     * becomes an "Erro:" message.
     */
    suspend fun search(cpf: String): Pair<String, String> {
        val token = AppPreferences.token ?: return Pair("", "Token não configurado")

        return try {
            val response = api.consultarCPF(cpf, token)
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
            val body = response.body()
            // A null body and an empty JSON object both land here.
            if (body.isNullOrEmpty()) {
                Pair("", "Dados não encontrados")
            } else {
                // as? yields null when resultado is missing or is not a JSON object, and
                // isNullOrEmpty then treats that the same as an empty object.
                val resultado = body["resultado"] as? Map<String, Any>
                if (resultado.isNullOrEmpty()) {
                    Pair("", "Campo 'resultado' vazio ou não encontrado")
                } else {
                    Pair(formatResultadoAsMenu(resultado), "")
                }
            }
        } else {
            val errorBody = response.errorBody()?.string()
            println("Error Body: $errorBody")
            Pair("", "Erro: ${errorBody ?: "Erro desconhecido"}")
        }
    }

    /**
     * Example: {"A": [{"k": 1}]} gives "Fonte: A", then "  k: 1.0" (Gson reads untyped JSON
     * numbers as Double), then a blank line, then 30 equals signs.
     */
    private fun formatResultadoAsMenu(resultado: Map<String, Any>): String {
        val builder = StringBuilder()

        // Iterar sobre todas as fontes no 'resultado' sem fixar nomes específicos
        for ((fonte, dados) in resultado) {
            builder.append("Fonte: $fonte\n")

            // Verificar se o dado é uma lista antes de fazer o cast
            val rows = dados as? List<Map<String, Any>> ?: emptyList()
            for (row in rows) {
                for ((key, value) in row) {
                    builder.append("  $key: $value\n")
                }
                builder.append("\n")
            }

            builder.append("=".repeat(30)).append("\n")  // Separador entre fontes
        }

        return builder.toString()
    }

    /**
     * Each of connect, read and write may wait up to 240 seconds before it fails with an
     * exception, which search then reports.
     */
    private fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(240, TimeUnit.SECONDS)
            .readTimeout(240, TimeUnit.SECONDS)
            .writeTimeout(240, TimeUnit.SECONDS)
            .build()
    }
}
