/*
 * Queries a CPF's score and prints CPF, name, score and band; a score of 903.0 prints as 903, and
 * a missing one as null.
 */
package com.belnenor.cagueta

class ScoreSearch {
    private val api = createLookupApi("https://api.lookup.example:5000/", ScoreApiService::class.java)

    suspend fun search(cpf: String): Pair<String, String> =
        searchWithToken({ token -> api.consultarScore(cpf, token) }) { body ->
            // Gson reads every JSON number as a Double.
            val score = (body["SCORE"] as? Number)?.toInt()
            "CPF: ${body["CPF"]}\nNome: ${body["NOME"]}\nScore: $score\nFaixa: ${body["FAIXA"]}\n"
        }
}
