/*
 * Gson fills these fields from JSON keys with identical names, like address_type.
 */
package com.belnenor.cagueta

data class CepResponse(
    val cep: String,
    val address_type: String,
    val address_name: String,
    val address: String,
    val state: String,
    val district: String,
    val city: String,
    val lat: String,
    val lng: String,
    val ddd: String
)
