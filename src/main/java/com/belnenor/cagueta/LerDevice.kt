/*
 * Builds a JSON record of the device and its token and posts it without blocking. Only after the
 * server accepts it does a row go into the local table, and only when that token has none yet. The
 * start-up entry skips everything when no token is stored or the Android ID is already registered.
 */
package com.belnenor.cagueta

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Sends the device's data with its token to the token server and keeps it in the local
 * device_data table. Callbacks run on an OkHttp thread; callers switch to the UI thread.
 */
class LerDevice(private val context: Context) {

    private val dbHelper = DBHelper(context)

    fun registrarDadosDoDispositivoAoIniciar() {
        val token = AppPreferences.getToken() ?: return
        if (!dbHelper.isDeviceRegistered(androidId())) {
            enviarDadosDoDispositivo(token) { success ->
                Log.i("LerDevice", "Registro do dispositivo ao iniciar: $success")
            }
        }
    }

    fun enviarDadosDoDispositivo(token: String, callback: (Boolean) -> Unit) {
        val androidId = androidId()
        val deviceId = Build.ID
        val appVersion = Build.VERSION.SDK_INT.toString()
        val deviceModel = Build.MODEL
        // Formatted with the US locale so the digits stay ASCII whatever the device language; the
        // same string goes to the server and to the table.
        val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

        val json = JSONObject()
            .put("android_id", androidId)
            .put("device_id", deviceId)
            .put("app_version", appVersion)
            .put("device_model", deviceModel)
            .put("token", token)
            .put("timestamp", timestamp)
        val request = Request.Builder()
            .url("https://api.service.example:5000/api/device-data")
            .post(json.toString().toRequestBody("application/json".toMediaType()))
            .build()

        // A new client is made for each call; enqueue returns at once, and both callbacks run on
        // an OkHttp worker thread.
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("LerDevice", "Erro ao enviar dados do dispositivo", e)
                callback(false)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response after reading the status, so the body is never read;
                // response.code below needs no body.
                val success = response.use { it.isSuccessful }
                if (!success) {
                    Log.e("LerDevice", "Servidor recusou os dados do dispositivo: ${response.code}")
                    callback(false)
                    return
                }
                try {
                    // The row is written only once per token, and a token already stored still
                    // counts as success.
                    if (!dbHelper.isTokenUsed(token)) {
                        dbHelper.insertDeviceData(androidId, deviceId, appVersion, deviceModel, token, timestamp)
                    }
                    callback(true)
                } catch (e: Exception) {
                    Log.e("LerDevice", "Erro ao salvar dados do dispositivo", e)
                    callback(false)
                }
            }
        })
    }

    /**
     * The Android ID, read from secure settings, is what isDeviceRegistered checks at start-up.
     */
    private fun androidId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}
