package com.belnenor.cagueta

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NomeSearch {

    private val retrofit = Retrofit.Builder()
        .baseUrl("https://service.example:5000/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    private val api = retrofit.create(NomeApiService::class.java)

    suspend fun search(nome: String): Pair<String, String> {
        val token = AppPreferences.getToken() ?: return Pair("", "Token não configurado")

        return try {
            val response: Response<NomeApiResponse> = api.consultarNome(nome, token)
            if (response.isSuccessful) {
                val resultado = response.body()?.resultado
                if (resultado.isNullOrEmpty()) Pair("", "Dados não encontrados") else Pair(resultado, "")
            } else {
                Pair("", "Error: ${response.errorBody()?.string() ?: "Erro desconhecido"}")
            }
        } catch (e: Exception) {
            Pair("", "Exception: ${e.message ?: "Erro desconhecido"}")
        }
    }
}
