/*
 * Looks up a CEP through Retrofit and returns a Pair of formatted text and an error message, with
 * exactly one of them non-empty on every path. search sends the request and catches failures.
 * handleResponse maps the status and body. formatResultadoAsCep turns a successful body into
 * labelled lines.
 */
package com.belnenor.cagueta

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class CepSearch {

    /**
     * Built once per CepSearch instance, each with a new OkHttpClient from createOkHttpClient.
     */
    private val api: CepApiService = Retrofit.Builder()
        .baseUrl("https://cep.awesomeapi.com.br/")
        .client(createOkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(CepApiService::class.java)

    suspend fun search(cep: String): Pair<String, String> {
        return try {
            val response = api.consultarCep(cep)
            handleResponse(response)
        } catch (e: Exception) {
            e.printStackTrace()
            Pair("", "Erro: ${e.localizedMessage ?: "Erro desconhecido"}")
        }
    }

    private fun handleResponse(response: Response<CepResponse>): Pair<String, String> {
        println("Status Code: ${response.code()}")
        println("Response Body: ${response.body()}")

        // isSuccessful covers 2xx codes; a 2xx reply with no body yields the not-found message
        // instead of text.
        return if (response.isSuccessful) {
            response.body()?.let { cepResponse ->
                Pair(formatResultadoAsCep(cepResponse), "")
            } ?: Pair("", "Dados não encontrados")
        } else {
            // string() consumes the error body, so it is read once and reused for both the log and
            // the result.
            val errorBody = response.errorBody()?.string()
            println("Error Body: $errorBody")
            Pair("", "Erro: ${errorBody ?: "Erro desconhecido"}")
        }
    }

    private fun formatResultadoAsCep(cepResponse: CepResponse): String {
        val resultadoBuilder = StringBuilder()
        resultadoBuilder.append("Cep: ${cepResponse.cep}\n")
        resultadoBuilder.append("DDD: ${cepResponse.ddd}\n")
        resultadoBuilder.append("Estado: ${cepResponse.state}\n")
        resultadoBuilder.append("Tipo de logradouro: ${cepResponse.address_type}\n")
        resultadoBuilder.append("Nome do logradouro: ${cepResponse.address_name}\n")
        resultadoBuilder.append("Rua: ${cepResponse.address}\n")
        resultadoBuilder.append("Bairro: ${cepResponse.district}\n")
        resultadoBuilder.append("Cidade: ${cepResponse.city}\n")
        resultadoBuilder.append("Latitude: ${cepResponse.lat}\n")
        resultadoBuilder.append("Longitude: ${cepResponse.lng}\n")
        // The closing separator sets each result block apart from what follows it.
        resultadoBuilder.append("━━━━━━━━━━━━━━━━━━\n")
        return resultadoBuilder.toString()
    }

    private fun createOkHttpClient(): OkHttpClient {
        // All three timeouts are 240 seconds, so a stalled lookup may wait up to four minutes in a
        // phase before failing.
        return OkHttpClient.Builder()
            .connectTimeout(240, TimeUnit.SECONDS)
            .readTimeout(240, TimeUnit.SECONDS)
            .writeTimeout(240, TimeUnit.SECONDS)
            .build()
    }
}
