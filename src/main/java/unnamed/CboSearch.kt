/*
 * Queries a CBO with the stored token and prints each row of resultados as a numbered block with
 * name, CPF, CBO, occupation and UF.
 */
package unnamed

import com.belnenor.cagueta.createLookupApi
import com.belnenor.cagueta.formatResultados
import com.belnenor.cagueta.searchWithToken

class CboSearch {
    private val api = createLookupApi("https://api.lookup-service.example:5000/", CboApiService::class.java)

    suspend fun search(cbo: String): Pair<String, String> =
        searchWithToken({ token -> api.consultarCbo(cbo, token) }) { body ->
            formatResultados(body, listOf("Nome" to "NOME", "CPF" to "CPF", "CBO" to "CBO", "Ocupação" to "OCUPACAO", "UF" to "UF"))
        }
}
