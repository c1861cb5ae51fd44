/*
 * Queries a phone number with the stored token and prints each row of resultados as a numbered
 * block with name, CPF, DDD, number and carrier.
 */
package com.belnenor.cagueta

class TelefoneSearch {
    private val api = createLookupApi("https://api.lookup-service.example:5000/", TelefoneApiService::class.java)

    suspend fun search(telefone: String): Pair<String, String> =
        searchWithToken({ token -> api.consultarTelefone(telefone, token) }) { body ->
            formatResultados(body, listOf("Nome" to "NOME", "CPF" to "CPF", "DDD" to "DDD", "Telefone" to "TELEFONE", "Operadora" to "OPERADORA"))
        }
}
