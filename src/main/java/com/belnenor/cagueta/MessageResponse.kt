package com.belnenor.cagueta

data class MessageResponse(
    val SendMessage: String,
    val MyMessage: String
)
