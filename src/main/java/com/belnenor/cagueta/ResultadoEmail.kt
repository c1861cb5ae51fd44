/*
 * Email lookup record; Gson fills each field by its upper-case JSON key.
 */
package com.belnenor.cagueta

data class ResultadoEmail(
    val CPF: String,
    val NOME: String,
    val EMAIL: String,
    val NASCIMENTO: String
)
