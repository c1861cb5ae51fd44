/*
 * Looks up location and network details for an IP address through ip-api.com and renders them as
 * labelled lines of text. The constructor wires Retrofit, Gson and a 240-second OkHttp client.
 * search calls the API and passes the response to handleResponse; any exception is caught and
 * turned into an error message. Results come back as a Pair of text and error, where one side is
 * always empty.
 */
package com.belnenor.cagueta

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class IpSearch {

    private val api: IpApiService

    init {
        val retrofit = Retrofit.Builder()
            .baseUrl("http://ip-api.com/")
            .client(createOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        
        api = retrofit.create(IpApiService::class.java)
    }

    suspend fun search(ip: String): Pair<String, String> {
        return try {
            val response = api.consultarIP(ip)
            handleResponse(response)
        } catch (e: Exception) {
            e.printStackTrace()
            Pair("", "Erro: ${e.localizedMessage ?: "Erro desconhecido"}")
        }
    }

    private fun handleResponse(response: Response<IpResponse>): Pair<String, String> {
        println("Status Code: ${response.code()}")
        println("Response Body: ${response.body()}")

        return if (response.isSuccessful) {
            val responseBody = response.body()
            
            // An HTTP success can still be a failed lookup, so the body's status must equal
            // "success"; any other value, or a missing body, yields Dados não encontrados.
            if (responseBody != null && responseBody.status == "success") {
                Pair(formatResultadoAsMenu(responseBody), "")
            } else {
                Pair("", "Dados não encontrados")
            }
        } else {
            val errorMessage = response.errorBody()?.string()
            println("Error Body: $errorMessage")
            Pair("", "Erro: ${errorMessage ?: "Erro desconhecido"}")
        }
    }

    /**
     * Only some fields are printed; region, query and status are left out of the text.
     */
    private fun formatResultadoAsMenu(resultado: IpResponse): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("Pais: ${resultado.country}\n")
        stringBuilder.append("Sigla: ${resultado.countryCode}\n")
        stringBuilder.append("Região: ${resultado.regionName}\n")
        stringBuilder.append("Cidade: ${resultado.city}\n")
        stringBuilder.append("Cep: ${resultado.zip}\n")
        stringBuilder.append("Lat: ${resultado.lat}\n")
        stringBuilder.append("Lon: ${resultado.lon}\n")
        stringBuilder.append("Fuso Horário: ${resultado.timezone}\n")
        stringBuilder.append("ISP: ${resultado.isp}\n")
        stringBuilder.append("Org: ${resultado.org}\n")
        return stringBuilder.toString()
    }

    private fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(240, TimeUnit.SECONDS)
            .readTimeout(240, TimeUnit.SECONDS)
            .writeTimeout(240, TimeUnit.SECONDS)
            .build()
    }
}
