/*
 * Immutable record that holds one row of flat fields, with text, whole-number and nullable columns
 * side by side, and no behaviour of its own.
 */
package com.belnenor.cagueta

/**
 * Being a data class, it compares, hashes, prints and copies by every constructor property, so two
 * instances with equal fields are equal. Only the `?` properties may be null. Dates stay as
 * unparsed strings. `Long` and `Int` fields keep no leading zeros, so "01234" would be stored as
 * 1234.
 */
data class Tabela1(
    val ID: Long,
    val CNPJ: Long,
    val MATFILIAL: String,
    val RAZAOSOCIAL: String,
    val NOMEFANTASIA: String?,
    val SITCADASTRAL: String,
    val DATASITCADASTRAL: String,
    val MOTIVOSITCADASTRAL: String?,
    val NOMECIDADEEXTERIOR: String?,
    val CODPAIS: String?,
    val NOMEPAIS: String?,
    val CODNATUREZAJURIDICA: Int,
    val DATAINICIOATIVIDADE: String,
    val CNAEFISCAL: String,
    val CNAECODIGO: Int,
    val DESCTIPOLOGRADOURO: String,
    val LOGRADOURO: String,
    val NUMERO: String,
    val COMPLEMENTO: String?,
    val BAIRRO: String,
    val CEP: Long,
    val UF: String,
    val CODMUNICIPIO: Int,
    val MUNICIPIO: String,
    val DDDTELEFONE1: Long,
    val TELEFONE1CEL: Int,
    val DDDTELEFONE2: Long?,
    val TELEFONE2CEL: Int,
    val DDDFAX: Long?,
    val CORREIOELETRONICO: String?,
    val EMAIL: Int,
    val QUALIFRESPONSAVEL: String?,
    val CAPITALSOCIALEMPRESA: Int,
    val PORTEEMPRESA: String,
    val OPCAOSIMPLES: String,
    val DATAOPCAOSIMPLES: String?,
    val DATAEXCLUSAOSIMPLES: String?,
    val OPCAOMEI: String,
    val SITESPECIAL: String?,
    val DATASITESPECIAL: String?,
    val SOCIOS: String?,
    val CNAESSECUNDARIOS: String?
)
