package com.belnenor.cagueta

/**
 * One item of CnpjApiResponse.resultado; the company's row stands first in tabela1.
 */
data class Resultado(
    val tabela1: List<Tabela1>
)
