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
