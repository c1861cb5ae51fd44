/*
 * Gson target for a CNPJ reply holding a resultado list.
 */
package com.belnenor.cagueta

data class CnpjApiResponse(
    val resultado: List<Resultado>
)
