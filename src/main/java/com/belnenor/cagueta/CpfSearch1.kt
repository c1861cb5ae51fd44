/*
 * Looks up a CPF on a remote HTTP API and turns the JSON reply into plain text for display. search
 * reads the stored token, calls the Retrofit service and passes the response to handleResponse,
 * which chooses between formatted data and an error message. Every outcome is a Pair of (text to
 * show, error message), and normally one side is empty. Formatting is recursive: formatValue and
 * formatItem call each other to walk nested lists and maps.
 */
package com.belnenor.cagueta

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class CpfSearch1 {

    /**
     * Built once per instance. Gson decodes the body into the untyped map that handleResponse
     * receives, and the requests use the long-timeout client below.
     */
    private val api: CpfApiService1 = Retrofit.Builder()
        .baseUrl("https://api.lookup-service.example:5000/")
        .client(createOkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(CpfApiService1::class.java)

    /**
     * A missing token returns before any network call is made. Any exception from the call, such
     * as a timeout, is caught here and becomes an error pair instead of reaching the caller.
     */
    suspend fun search(cpf: String): Pair<String, String> {
        val token = AppPreferences.getToken() ?: return Pair("", "Token não configurado")

        return try {
            val response = api.consultarCPF(cpf, token)
            handleResponse(response)
        } catch (e: Exception) {
            e.printStackTrace()
            Pair("", "Erro: ${e.localizedMessage ?: "Erro desconhecido"}")
        }
    }

    /**
     * A successful status with a null or empty map gives a not-found message. A non-2xx status
     * puts the raw error body text into the message.
     */
    private fun handleResponse(response: Response<Map<String, Any>>): Pair<String, String> {
        println("Status Code: ${response.code()}")
        val responseBody = response.body()
        println("Response Body: $responseBody")

        return if (response.isSuccessful) {
            if (responseBody.isNullOrEmpty()) {
                Pair("", "Dados não encontrados")
            } else {
                Pair(formatResultadoAsMenu(responseBody), "")
            }
        } else {
            val errorBody = response.errorBody()?.string()
            println("Error Body: $errorBody")
            Pair("", "Erro: ${errorBody ?: "Erro desconhecido"}")
        }
    }

    /**
     * Each top-level key becomes a header line followed by its formatted value. Entries whose
     * value is null or prints as blank are skipped, so a map holding only blank values yields an
     * empty string.
     */
    private fun formatResultadoAsMenu(resultado: Map<String, Any?>): String {
        val builder = StringBuilder()
        if (resultado.isEmpty()) {
            builder.append("Nenhum dado encontrado.\n")
        } else {
            resultado.forEach { (key, value) ->
                if (value != null && value.toString().isNotBlank()) {
                    builder.append("$key:\n")
                    builder.append(formatValue(value))
                    builder.append("\n")
                }
            }
        }
        return builder.toString()
    }

    // Função para formatar um item de uma lista
    private fun formatItem(item: Any?): String {
        // Formats one list element. Map fields become "name: value" lines, with blank ones
        // dropped. Nested lists become numbered "Item n:" blocks. The trailing blank line
        // separates elements when formatValue joins them.
        val builder = StringBuilder()
        when (item) {
            is Map<*, *> -> {
                item.forEach { (field, fieldValue) ->
                    if (field is String && fieldValue != null && fieldValue.toString().isNotBlank()) {
                        val formattedValue = formatValue(fieldValue)
                        builder.append("$field: $formattedValue\n")
                    }
                }
            }
            is List<*> -> {
                // Caso seja uma lista de listas, processando de forma diferente
                item.forEachIndexed { i, listItem ->
                    builder.append("Item ${i + 1}:\n")
                    // formatValue recurses, so each level of nesting restarts its own numbering at
                    // 1.
                    builder.append(formatValue(listItem))
                }
            }
            else -> {
                builder.append("Valor inesperado: $item\n")
            }
        }
        builder.append("\n")
        return builder.toString()
    }

    // Função para formatar o valor, considerando se ele é um número, mapa, lista ou string
    private fun formatValue(value: Any?): String {
        // Branches on the runtime type. Gson decodes JSON numbers inside an untyped Map as Double,
        // so the Number branch mostly receives Doubles.
        return when {
            value is List<*> -> {
                if (value.isNotEmpty()) {
                    value.joinToString("\n") { item ->
                        formatItem(item)
                    }
                } else {
                    "Nenhum item encontrado"
                }
            }
            value is Map<*, *> -> {
                if (value.isNotEmpty()) {
                    // Unlike formatItem, a null or blank field is not dropped here. It is shown as
                    // an unexpected-field line.
                    value.entries.joinToString("\n") { (field, fieldValue) ->
                        if (field is String && fieldValue != null && fieldValue.toString().isNotBlank()) {
                            val formattedValue = formatValue(fieldValue)
                            "$field: $formattedValue"
                        } else {
                            "Campo inesperado: $field"
                        }
                    }
                } else {
                    "Nenhum campo encontrado"
                }
            }
            value is Number -> {
                // Whole-valued doubles lose their fraction, so 12345.0 becomes "12345", while
                // 3.14159 becomes "3.14". String.format uses the default locale, so the separator
                // may be a comma.
                if (value is Float || value is Double) {
                    // Verifica se o número é inteiro
                    if (value.toDouble() % 1 == 0.0) {
                        value.toLong().toString()  // Formata como inteiro
                    } else {
                        String.format("%.2f", value.toDouble())  // Formata com duas casas decimais
                    }
                } else {
                    value.toLong().toString()  // Para outros números, formata como inteiro
                }
            }
            value is String -> {
                // Tenta converter o valor com ponto para Double. Se for inteiro, remove o ".0";
                // textos só de dígitos (CPF, telefone, CEP) ficam como estão, com zeros à esquerda
                val doubleValue = value.toDoubleOrNull()
                // "10.0" becomes "10". "1.5" fails the whole-number test and "1e3" has no dot, so
                // both are returned unchanged.
                if (doubleValue != null && doubleValue % 1 == 0.0 && '.' in value) {
                    doubleValue.toLong().toString()  // Se for inteiro, remove o decimal
                } else {
                    value  // Retorna a string original
                }
            }
            else -> {
                "Valor inesperado: $value"
            }
        }
    }



    /**
     * Connect, read and write each wait up to 240 seconds before failing, and search then turns
     * that failure into an error pair.
     */
    private fun createOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(240, TimeUnit.SECONDS)
            .readTimeout(240, TimeUnit.SECONDS)
            .writeTimeout(240, TimeUnit.SECONDS)
            .build()
    }
}
