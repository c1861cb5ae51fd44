package com.belnenor.cagueta

data class Placa1Response(
    val statusCode: Int,
    val body: Placa1Body
)
