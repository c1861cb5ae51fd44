package com.belnenor.cagueta

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ParentesSearch {

    private val retrofit = Retrofit.Builder()
        .baseUrl("https://api.lookup.example:5000/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    private val api = retrofit.create(ParentesApiService::class.java)

    // Retorna um Par<dados, erro>
    suspend fun search(cpf: String): Pair<String, String> {
        val token = AppPreferences.token
        if (token == null) {
            return Pair("", "Token não configurado")
        }

        return try {
            val response = api.consultarParentes(cpf, token)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.isNotEmpty()) {
                    val resultado = formatResultadoAsParentes(body)
                    Pair(resultado, "")
                } else {
                    Pair("", "Dados não encontrados")
                }
            } else {
                val errorBody = response.errorBody()?.string()
                Pair("", "Erro: ${errorBody ?: "Erro desconhecido"}")
            }
        } catch (e: Exception) {
            Pair("", "Exception: ${e.message ?: "Erro desconhecido"}")
        }
    }

    private fun formatResultadoAsParentes(body: List<ParentesApiResponse>): String {
        val builder = StringBuilder()
        for (item in body) {
            builder.append("CPF Completo: ${item.cpfCompleto}\n")
            builder.append("Nome: ${item.nome}\n")
            builder.append("CPF do Vínculo: ${item.cpfVinculo}\n")
            builder.append("Nome do Vínculo: ${item.nomeVinculo}\n")
            builder.append("Vínculo: ${item.vinculo}\n")
            builder.append("━━━━━━━━━━━━━━━━━━\n")
        }
        return builder.toString()
    }
}
