package com.belnenor.cagueta

import com.google.gson.annotations.SerializedName

data class ParentesApiResponse(
    @SerializedName("CPF_Completo") val cpfCompleto: String,
    @SerializedName("NOME") val nome: String,
    @SerializedName("CPF_VINCULO") val cpfVinculo: String,
    @SerializedName("NOME_VINCULO") val nomeVinculo: String,
    @SerializedName("VINCULO") val vinculo: String
)
