/*
 * Gson target for one record; FotoSearch decodes its foto field from Base64.
 */
package unnamed

data class FotoResponse(
    val cpf: String,
    val nome1: String,
    val dtnasc: String,
    val mae: String,
    val rg: String,
    val foto: String
)
