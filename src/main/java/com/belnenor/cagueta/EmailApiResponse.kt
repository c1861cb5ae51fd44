/*
 * Gson target for the email lookup reply, read from the top-level JSON key Resultado.
 */
package com.belnenor.cagueta

data class EmailApiResponse(
    val Resultado: ResultadoEmail
)
