/*
 * Queries a landline with the stored token and prints each row of resultados as a numbered block
 * of name, CPF, DDD, number and address.
 */
package com.belnenor.cagueta

class FixoSearch {
    private val api = createLookupApi("https://api.lookup-service.example:5000/", FixoApiService::class.java)

    suspend fun search(telefone: String): Pair<String, String> =
        searchWithToken({ token -> api.consultarFixo(telefone, token) }) { body ->
            formatResultados(body, listOf("Nome" to "NOME", "CPF" to "CPF", "DDD" to "DDD", "Telefone" to "TELEFONE", "Endereço" to "ENDERECO"))
        }
}
