/*
 * Queries a CPF with the stored token and renders the answer one source at a time: a Fonte header,
 * each row's pairs indented, then a rule of equals signs.
 */
package com.belnenor.cagueta

class CpfSearch3 {
    private val api = createLookupApi("https://api.lookup.example:5000/", CpfApiService::class.java)

    suspend fun search(cpf: String): Pair<String, String> =
        searchWithToken({ token -> api.consultarCPF(cpf, token) }) { fontes ->
            val builder = StringBuilder()
            for ((fonte, rows) in fontes) {
                builder.append("Fonte: $fonte\n")
                for (row in rows) {
                    row.forEach { (key, value) -> builder.append("  $key: $value\n") }
                    // A blank line separates the rows of one source.
                    builder.append("\n")
                }
                builder.append("=".repeat(30)).append("\n")
            }
            builder.toString()
        }
}
