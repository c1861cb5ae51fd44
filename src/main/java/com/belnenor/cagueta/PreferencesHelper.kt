package com.belnenor.cagueta

import android.content.Context
import android.content.SharedPreferences

object PreferencesHelper {

    private const val PREFS_NAME = "com.belnenor.cagueta.prefs"
    private const val KEY_SEND_MESSAGE = "key_send_message"

    // Método para obter SharedPreferences
    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    // Método para salvar a mensagem de envio
    fun saveSendMessage(context: Context, sendMessage: String) {
        val editor = getPreferences(context).edit()
        editor.putString(KEY_SEND_MESSAGE, sendMessage)
        editor.apply()
    }

    // Método para obter o valor salvo
    fun getSendMessage(context: Context): String? {
        return getPreferences(context).getString(KEY_SEND_MESSAGE, null)
    }
}

// Função de validação
fun validarEntrada(tipo: String, input: String): String? {
    return when (tipo) {
        "CPF", "CPF1", "CPF3", "Foto", "Score", "Parentes", "CPFTEL" -> {
            if (input.length != 11) "CPF deve conter 11 números" else null
        }
        "CNPJ", "Funcionario" -> {
            if (input.length != 14) "CNPJ deve conter 14 números" else null
        }
        "Placa", "Placa1" -> {
            val valido = input.all { it.isUpperCase() && it.isLetter() || it.isDigit() }
            when {
                tipo == "Placa1" && input.length == 7 && valido -> null
                tipo == "Placa" && input.length == 7 -> null
                else -> if (tipo == "Placa1") "Placa deve conter exatamente 7 caracteres alfanuméricos em maiúsculas" else "Placa deve conter exatamente 7 caracteres"
            }
        }
        "Telefone", "Fixo" -> {
            if (input.length in 10..11) null else "Telefone deve conter 10 ou 11 números"
        }
        "CEP" -> {
            if (input.length != 8) "CEP deve conter 8 números" else null
        }
        "IP" -> {
            val validoFormato = input.all { it.isDigit() || it == '.' }
            val partes = input.split('.')
            val validoSegmentos = partes.size == 4 && partes.all { it.length in 1..3 }
            when {
                validoFormato && validoSegmentos -> null
                else -> "IP inválido"
            }
        }
        "Nome" -> {
            when {
                input.isEmpty() -> "Nome deve conter apenas letras"
                input.any { it.isDigit() } -> "Nome deve conter apenas letras"
                else -> null
            }
        }
        "Email" -> {
            if (input.isEmpty() && input.isBlank()) "Email não pode estar vazio" else null
        }
        else -> if (input.isEmpty() && input.isBlank()) "Entrada inválida para $tipo" else null
    }
}

fun getConsultaDescricao(consultaTipo: String): String {
    return when (consultaTipo) {
        "Placa1" -> "Consulta Placa1: Informe a placa do veículo com 7 caracteres alfanuméricos em maiúsculas, no formato ABC1D23."
        "Telefone" -> "Consulta Telefone: Esta busca pode demorar um pouco mais devido à sua dimensão. Informe o número de telefone com 10 ou 11 dígitos numéricos no formato 11957898574 ou 3136245244."
        "Funcionario" -> "Consulta Funcionário: Informe o número do CNPJ com 14 dígitos numéricos, no formato 12345678000195, para retornar dados dos funcionários da empresa."
        "IP" -> "Consulta IP: Informe um endereço IP válido, no formato 192.168.1.1."
        "CBO" -> "Consulta CBO: Informe o código CBO válido para retornar dados sobre profissionais de todo o Brasil."
        "CEP" -> "Consulta CEP: Informe o CEP com 8 dígitos numéricos, no formato 12345678."
        "CPF" -> "Consulta CPF: Informe o número do CPF com 11 dígitos numéricos, no formato 31251512154."
        "CNPJ" -> "Consulta CNPJ: Informe o número do CNPJ com 14 dígitos numéricos, no formato 12345678000195."
        "CPF1" -> "Consulta CPF1: Esta consulta retorna muitos dados, então tenha paciência; a busca pode demorar. Informe o número do CPF com 11 dígitos numéricos, no formato 31251512154."
        "CPF3" -> "Consulta CPF3: Informe o número do CPF com 11 dígitos numéricos, no formato 31251512154."
        "Fixo" -> "Consulta Telefone Fixo: Informe o número de telefone fixo com 10 dígitos no formato 3136245244."
        "Foto" -> "Consulta Foto: Informe o número do CPF com 11 dígitos numéricos, as fotos dessa busca são para CPFs do estado do Rio de Janeiro."
        "Nome" -> "Consulta Nome: Informe um nome contendo apenas letras."
        "Email" -> "Consulta Email: Informe um endereço de e-mail válido."
        "Placa" -> "Consulta Placa: Informe a placa do veículo com 7 caracteres alfanuméricos. Utilize letras maiúsculas, no formato ABC1D23."
        "Score" -> "Consulta Score: Informe o número do CPF com 11 dígitos numéricos, no formato 31251512154."
        "Parentes" -> "Consulta Parentes: Esta busca usa o CPF para retornar vínculos de parentesco. Informe o número do CPF com 11 dígitos numéricos, no formato 31251512154."
        "CPFTEL" -> "Consulta CPFTEL: Esta busca usa o CPF para retornar números de telefone associados a ele. Informe o número do CPF com 11 dígitos numéricos, no formato 31251512154."
        else -> "Tipo de consulta não suportado."
    }
}
