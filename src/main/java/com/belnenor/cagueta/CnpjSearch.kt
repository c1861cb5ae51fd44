/*
 * Looks up a CNPJ through a Retrofit client built once in init, and turns the first record of the
 * reply into a labelled multi-line text. search reads the token, calls the endpoint and chooses
 * between result text and error text, while formatResult only renders the record it is given.
 * Every outcome is a Pair whose first value is the rendered text and whose second is the error
 * message, with exactly one of them filled, so callers check which side is empty.
 */
package com.belnenor.cagueta

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class CnpjSearch {
    /**
     * Assigned once in init; every search call reuses this client and its base URL.
     */
    private val api: CnpjApiService

    init {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.lookup.example:5000/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        api = retrofit.create(CnpjApiService::class.java)
    }

    /**
     * Request failures never escape as exceptions: a missing token, an HTTP error, an empty body
     * and any caught exception each become a message in the second slot.
     */
    suspend fun search(cnpj: String): Pair<String, String> {
        // Without a token, no request is sent at all.
        val token = AppPreferences.token ?: return Pair("", "Token não configurado")

        try {
            val response = api.consultarCnpj(cnpj, token)
            return if (response.isSuccessful) {
                // Obtendo o primeiro item de "resultado" para acessar "tabela1"
                val tabela1 = response.body()?.resultado?.firstOrNull()?.tabela1?.firstOrNull()

                // Only the first row of the first resultado entry is shown, and any further rows
                // or entries are ignored. An empty list at either level also arrives here as null.
                if (tabela1 != null) {
                    Pair(formatResult(tabela1), "")
                } else {
                    Pair("", "Error: No data found")
                }
            } else {
                // The error body is read once into a string; if there is no error body, the
                // message becomes "Error: null".
                val errorString = response.errorBody()?.string()
                Pair("", "Error: $errorString")
            }
        } catch (e: Exception) {
            // Exceptions from the network call or from the JSON conversion end up here and are
            // reported by their message only.
            return Pair("", "Exception: ${e.message}")
        }
    }

    /**
     * Writes one "LABEL: value" line per field in a fixed order, and every line ends in a newline,
     * so the text always ends with a line break.
     */
    private fun formatResult(tabela1: Tabela1): String {
        val sb = StringBuilder()

        sb.append("ID: ${tabela1.ID}\n")
        sb.append("CNPJ: ${tabela1.CNPJ}\n")
        sb.append("MATRIZ_FILIAL: ${tabela1.MATFILIAL}\n")
        sb.append("RAZAO_SOCIAL: ${tabela1.RAZAOSOCIAL}\n")
        // Fields read with ?: print "N/A" when they are null; the other fields are printed exactly
        // as they come.
        sb.append("NOME_FANTASIA: ${tabela1.NOMEFANTASIA ?: "N/A"}\n")
        sb.append("SIT_CADASTRAL: ${tabela1.SITCADASTRAL}\n")
        sb.append("DATA_SIT_CADASTRAL: ${tabela1.DATASITCADASTRAL}\n")
        sb.append("MOTIVO_SIT_CADASTRAL: ${tabela1.MOTIVOSITCADASTRAL ?: "N/A"}\n")
        sb.append("NOME_CIDADE_EXTERIOR: ${tabela1.NOMECIDADEEXTERIOR ?: "N/A"}\n")
        sb.append("COD_PAIS: ${tabela1.CODPAIS ?: "N/A"}\n")
        sb.append("NOME_PAIS: ${tabela1.NOMEPAIS ?: "N/A"}\n")
        sb.append("COD_NATUREZA_JURIDICA: ${tabela1.CODNATUREZAJURIDICA}\n")
        sb.append("DATA_INICIO_ATIVIDADE: ${tabela1.DATAINICIOATIVIDADE}\n")
        sb.append("CNAE_FISCAL: ${tabela1.CNAEFISCAL}\n")
        sb.append("CNAE_CODIGO: ${tabela1.CNAECODIGO}\n")
        sb.append("DESC_TIPO_LOGRADOURO: ${tabela1.DESCTIPOLOGRADOURO}\n")
        sb.append("LOGRADOURO: ${tabela1.LOGRADOURO}\n")
        sb.append("NUMERO: ${tabela1.NUMERO}\n")
        sb.append("COMPLEMENTO: ${tabela1.COMPLEMENTO ?: "N/A"}\n")
        sb.append("BAIRRO: ${tabela1.BAIRRO}\n")
        sb.append("CEP: ${tabela1.CEP}\n")
        sb.append("UF: ${tabela1.UF}\n")
        sb.append("COD_MUNICIPIO: ${tabela1.CODMUNICIPIO}\n")
        sb.append("MUNICIPIO: ${tabela1.MUNICIPIO}\n")
        sb.append("DDD_TELEFONE1: ${tabela1.DDDTELEFONE1}\n")
        sb.append("TELEFONE1_CELULAR: ${tabela1.TELEFONE1CEL}\n")
        sb.append("DDD_TELEFONE2: ${tabela1.DDDTELEFONE2 ?: "N/A"}\n")
        sb.append("TELEFONE2_CELULAR: ${tabela1.TELEFONE2CEL}\n")
        sb.append("DDD_FAX: ${tabela1.DDDFAX ?: "N/A"}\n")
        sb.append("CORREIO_ELETRONICO: ${tabela1.CORREIOELETRONICO ?: "N/A"}\n")
        sb.append("EMAIL: ${tabela1.EMAIL}\n")
        sb.append("QUALIF_RESPONSAVEL: ${tabela1.QUALIFRESPONSAVEL ?: "N/A"}\n")
        sb.append("CAPITAL_SOCIAL_EMPRESA: ${tabela1.CAPITALSOCIALEMPRESA}\n")
        sb.append("PORTE_EMPRESA: ${tabela1.PORTEEMPRESA}\n")
        sb.append("OPCAO_SIMPLES: ${tabela1.OPCAOSIMPLES}\n")
        sb.append("DATA_OPCAO_SIMPLES: ${tabela1.DATAOPCAOSIMPLES ?: "N/A"}\n")
        sb.append("DATA_EXCLUSAO_SIMPLES: ${tabela1.DATAEXCLUSAOSIMPLES ?: "N/A"}\n")
        sb.append("OPCAO_MEI: ${tabela1.OPCAOMEI}\n")
        sb.append("SITE_SPECIAL: ${tabela1.SITESPECIAL ?: "N/A"}\n")
        sb.append("DATA_SITE_SPECIAL: ${tabela1.DATASITESPECIAL ?: "N/A"}\n")
        sb.append("SOCIOS: ${tabela1.SOCIOS ?: "N/A"}\n")
        sb.append("CNAE_SECUNDARIOS: ${tabela1.CNAESSECUNDARIOS ?: "N/A"}\n")

        return sb.toString()
    }
}
