/*
 * Every lookup is built from two pieces. One is a Retrofit client with 240-second timeouts, made
 * when a Search class is created. The other is a runner that reads the stored token, calls the
 * endpoint and turns success, emptiness, HTTP errors and exceptions into a (result, error) pair.
 */
package com.belnenor.cagueta

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The client, token check and answer handling that TelefoneSearch, FixoSearch, EmailSearch,
 * CpfSearch3, ScoreSearch and CboSearch share. Like the other Search classes they answer
 * (formatted result, error message), with the same client settings and messages.
 */
internal fun <T> createLookupApi(baseUrl: String, service: Class<T>): T = Retrofit.Builder()
    .baseUrl(baseUrl)
    .client(
        OkHttpClient.Builder()
            .connectTimeout(240, TimeUnit.SECONDS)
            .readTimeout(240, TimeUnit.SECONDS)
            .writeTimeout(240, TimeUnit.SECONDS)
            .build()
    )
    .addConverterFactory(GsonConverterFactory.create())
    .build()
    .create(service)

/**
 * An empty answer, or one that its formatter turns into nothing, is reported as not found.
 */
internal suspend fun <T : Any> searchWithToken(
    consultar: suspend (token: String) -> Response<T>,
    formatar: (T) -> String
): Pair<String, String> {
    val token = AppPreferences.token ?: return Pair("", "Token não configurado")

    return try {
        val response = consultar(token)
        // Status and error body go to standard output, not to Log.
        println("Status Code: ${response.code()}")
        if (response.isSuccessful) {
            val body = response.body()
            // An empty map counts as no data before the formatter runs; answers that are not maps
            // always reach the formatter.
            val resultado = if (body == null || (body as? Map<*, *>)?.isEmpty() == true) "" else formatar(body)
            if (resultado.isEmpty()) Pair("", "Dados não encontrados") else Pair(resultado, "")
        } else {
            // The body is read whole and shown verbatim, e.g. Erro: {"erro":"Token ausente."}.
            val errorBody = response.errorBody()?.string()
            println("Error Body: $errorBody")
            Pair("", "Erro: ${errorBody ?: "Erro desconhecido"}")
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Pair("", "Erro: ${e.localizedMessage ?: "Erro desconhecido"}")
    }
}

/**
 * One block a row of the answer's "resultados" list, each field under its label.
 */
internal fun formatResultados(body: Map<String, Any>, campos: List<Pair<String, String>>): String {
    // A missing or non-list resultados gives empty text, so searchWithToken reports not found;
    // non-map items are dropped before numbering, so the numbers stay consecutive.
    val builder = StringBuilder()
    (body["resultados"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().forEachIndexed { index, linha ->
        builder.append("=== Resultado ${index + 1} ===\n")
        for ((rotulo, chave) in campos) {
            // A key missing from a row prints as null.
            builder.append("$rotulo: ${linha[chave]}\n")
        }
        builder.append("\n")
    }
    return builder.toString()
}
