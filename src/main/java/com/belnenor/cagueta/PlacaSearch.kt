package com.belnenor.cagueta

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class PlacaSearch {

    private val retrofit = Retrofit.Builder()
        .baseUrl("https://api.plates.example:5000/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    private val api = retrofit.create(PlacaApiService::class.java)

    suspend fun search(placa: String): Pair<String, String> {
        if (!isPlacaValid(placa)) {
            return Pair("", "Placa inválida. Deve ter exatamente 7 caracteres.")
        }

        val token = AppPreferences.getToken() ?: run {
            return Pair("", "Token não configurado")
        }

        try {
            val response = api.consultarPlaca(placa, token)
            if (response.isSuccessful) {
                val resultado = response.body()
                return if (resultado != null) {
                    val formattedResult = formatVehicleDetails(resultado)
                    Pair(formattedResult, "")
                } else {
                    Pair("", "Erro: Nenhum dado encontrado")
                }
            } else {
                val error = response.errorBody()?.string()
                return Pair("", "Erro: $error")
            }
        } catch (e: Exception) {
            return Pair("", "Exceção: ${e.message}")
        }
    }

    private fun formatVehicleDetails(resultado: Map<String, Any>): String {
        val sb = StringBuilder()
        sb.append("ℹ️ *Detalhes do Veículo:*\n\n")

        val dados = (resultado["resultado"] as? List<*>) ?: emptyList<Any>()

        for (entry in dados) {
            val map = entry as Map<*, *>
            for ((key, value) in map) {
                sb.append("🔹 *Categoria: ${formatKey(key as String)}*\n")

                val detalhes = (value as? List<*>) ?: emptyList<Any>()
                for (detalhe in detalhes) {
                    val detailMap = detalhe as Map<*, *>

                    val filteredMap = detailMap.filterValues { isValidValue(it) }

                    for ((detailKey, detailValue) in filteredMap) {
                        sb.append("  ${formatKey(detailKey as String)}: $detailValue\n")
                    }
                }
                sb.append("\n")
            }
        }

        return sb.toString()
    }

    private fun isValidValue(value: Any?): Boolean {
        return when (value) {
            is String -> value.isNotEmpty()
            is Number -> value.toDouble() != 0.0
            null -> false
            else -> true
        }
    }

    private fun formatKey(key: String): String {
        return key.replace("_", " ").capitalizeWords()
    }

    private fun String.capitalizeWords(): String {
        return split(" ").joinToString(" ") {
            it.lowercase().replaceFirstChar(Char::titlecase)
        }
    }

    private fun isPlacaValid(placa: String): Boolean {
        return placa.length == 7
    }
}
