package com.belnenor.cagueta

import com.google.gson.annotations.SerializedName

data class NomeApiResponse(
    @SerializedName("Resultado") val resultado: String
)
