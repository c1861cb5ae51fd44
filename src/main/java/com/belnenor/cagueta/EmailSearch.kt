/*
 * Queries an email with the stored token and prints Resultado as four labelled lines; without
 * Resultado the text is empty, which searchWithToken reports as Dados não encontrados.
 */
package com.belnenor.cagueta

class EmailSearch {
    private val api = createLookupApi("https://api.lookup-service.example:5000/", EmailApiService::class.java)

    suspend fun search(email: String): Pair<String, String> =
        searchWithToken({ token -> api.consultarEmail(email, token) }) { body ->
            // Gson leaves Resultado null when the answer has none.
            val resultado: ResultadoEmail = body.Resultado ?: return@searchWithToken ""
            "Nome: ${resultado.NOME}\nCPF: ${resultado.CPF}\nEmail: ${resultado.EMAIL}\nNascimento: ${resultado.NASCIMENTO}\n"
        }
}
