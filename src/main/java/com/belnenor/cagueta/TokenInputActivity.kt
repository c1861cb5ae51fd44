/*
 * Lets the user enter or obtain an access token before reaching MainActivity. A typed token is
 * first checked locally for its prefix and length, then checked by the server. If the server
 * reports it registered, device data is sent through LerDevice, and only on success is the token
 * stored in AppPreferences and this activity replaced by MainActivity. The test button first asks
 * the server whether this device's Android ID already produced a test token, and only when it has
 * not does it request one, which is stored before the same navigation. Every network call is
 * asynchronous, and its result is posted to the UI thread before any view is touched.
 */
package com.belnenor.cagueta

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class TokenInputActivity : AppCompatActivity() {

    /**
     * A valid token is this 8-character prefix followed by exactly randomLength characters, 15
     * characters in all.
     */
    private val tokenPrefix = "cagueta-"
    private val randomLength = 7
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_token_input)
        // Must run before any listener can reach saveToken, which writes through AppPreferences.
        AppPreferences.init(this)
        val tokenEditText = findViewById<EditText>(R.id.tokenEditText)
        val saveButton = findViewById<Button>(R.id.saveButton)
        val generateTestButton = findViewById<Button>(R.id.generateTestButton)
        val helpTextView = findViewById<TextView>(R.id.helpTextView)


        helpTextView.text = Html.fromHtml(
            """<h2>Ajuda - Cagueta</h2><br>
<h3>Como Usar o Cagueta</h3><br>
<ol>
    <li><b>Selecione o Tipo de Consulta</b><br/>No menu suspenso, escolha entre CPF, CNPJ, telefone, e-mail, nome, ou placa de veículo.</li><br>
    <li><b>Insira os Dados</b><br/>Digite as informações necessárias no campo de consulta.</li><br>
    <li><b>Clique em "Consultar"</b><br/>Toque no botão "Consultar" para iniciar a busca e aguarde os resultados.</li><br>
    <li><b>Visualize os Resultados</b><br/>Os resultados da consulta aparecerão na tela. Se houver algum erro ou dados não encontrados, uma mensagem será exibida.</li><br>
</ol><br>
<h3>Botões Principais</h3><br>
<ul>
    <li><b>Consultar:</b> Realiza a consulta com os dados inseridos.</li><br>
    <li><b>Limpar:</b> Limpa todos os campos e resultados exibidos na tela.</li><br>
</ul><br>
<h3>Problemas Comuns</h3><br>
<ul>
    <li><b>Dados Não Encontrados:</b> Verifique se os dados inseridos estão corretos e tente novamente.</li><br>
    <li><b>Erro de Conexão:</b> Certifique-se de que seu dispositivo está conectado à internet.</li><br>
</ul><br>
<h3>Contato e Suporte</h3><br>
<p>Se precisar de ajuda adicional, entre em contato conosco pelo <a href="https://t.me/suporte_exemplo">Telegram</a> ou pelo e-mail <a href="mailto:suporte@mail.example">suporte@mail.example</a>.</p><br>
<p>O <b>Cagueta</b> é projetado para ser simples e eficiente. Agradecemos por usar nosso aplicativo e esperamos que ele atenda todas as suas necessidades de consulta!</p><br>""",
            Html.FROM_HTML_MODE_COMPACT
        )


        // Without this movement method the help text's anchors would be shown but would not react
        // to taps.
        helpTextView.movementMethod = LinkMovementMethod.getInstance()

        saveButton.setOnClickListener {
            // Trimming lets a pasted token with stray spaces still pass the exact length check.
            val token = tokenEditText.text.toString().trim()
            if (isTokenValid(token)) {
                Log.d("TokenInputActivity", "Token válido")
                // The try only covers building and enqueueing the request; network and parsing
                // outcomes arrive later in the callbacks of checkTokenAndRegisterDevice.
                try {
                    checkTokenAndRegisterDevice(token, tokenEditText)
                } catch (e: Exception) {
                    Log.e("TokenInputActivity", "Erro ao verificar token e registrar dispositivo", e)
                }
            } else {
                // A badly formed token is rejected without any network call.
                tokenEditText.error = "Token inválido."
                Log.d("TokenInputActivity", "Token inválido fornecido")
            }
        }


        generateTestButton.setOnClickListener {

            val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)


            // The requests are chained: generateTestToken starts only inside this callback, so it
            // never runs before the check has answered.
            checkIfTestTokenGenerated(androidId) { alreadyGenerated ->
                if (alreadyGenerated) {
                    runOnUiThread {
                        tokenEditText.error = "Este dispositivo já gerou um token de teste."
                    }
                } else {

                    // generateTestToken calls back on OkHttp's background thread, so the view
                    // update, storing and navigation are moved to the UI thread here; this token
                    // skips both isTokenValid and the server registration check.
                    generateTestToken(androidId) { token ->
                        runOnUiThread {
                            tokenEditText.setText(token)
                            saveToken(token)
                            navigateToMain()
                        }
                    }
                }
            }
        }


        // Runs on every creation of this activity, whichever button is later pressed.
        val lerDevice = LerDevice(this)
        lerDevice.registrarDadosDoDispositivoAoIniciar()
    }

    /**
     * Only the prefix and the total length are checked, not the characters after the prefix:
     * "cagueta-abc1234" (15 characters) passes, "cagueta-abc123" (14) fails.
     */
    private fun isTokenValid(token: String): Boolean {
        return token.startsWith(tokenPrefix) && token.length == tokenPrefix.length + randomLength
    }

    /**
     * Sends the Android ID, Build.ID, the SDK level and the model as query parameters, reads
     * "token" from the JSON reply and passes it to callback. On a network failure, a non-success
     * status, an empty body or a reply without "token", only a log line is written and callback is
     * not called.
     */
    fun generateTestToken(androidId: String, callback: (String) -> Unit) {
        val client = OkHttpClient()


        val deviceModel = Build.MODEL
        val deviceId = Build.ID
        // The SDK level is sent as app_version, so a device on API 34 sends app_version=34.
        val appVersion = Build.VERSION.SDK_INT.toString()

        val url = "https://api.service.example:5000/api/token/cagueta/test?android_id=$androidId&device_id=$deviceId&app_version=$appVersion&device_model=$deviceModel"
        val request = Request.Builder()
            .url(url)
            .get()
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("TokenInputActivity", "Erro ao gerar token de teste", e)
            }

            override fun onResponse(call: Call, response: Response) {
                // The body can be read only once, so its text is kept here for both the emptiness
                // check and parsing.
                val responseBody = response.body?.string()
                if (response.isSuccessful && !responseBody.isNullOrEmpty()) {
                    try {
                        val jsonResponse = JSONObject(responseBody)
                        // getString throws JSONException when "token" is absent, which the catch
                        // below logs.
                        val generatedToken = jsonResponse.getString("token")
                        callback(generatedToken)  // Chama o callback com o token gerado
                    } catch (e: JSONException) {
                        Log.e("TokenInputActivity", "Erro ao processar resposta JSON", e)
                    }
                } else {
                    Log.e("TokenInputActivity", "Erro ao gerar token de teste: resposta inválida")
                }
            }
        })
    }

    /**
     * Answers through callback on the UI thread. A network error, a non-success status, an empty
     * body, unparseable JSON or a reply without "exists" all report false, so the caller then goes
     * on to request a token.
     */
    private fun checkIfTestTokenGenerated(androidId: String, callback: (Boolean) -> Unit) {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url("https://api.service.example:5000/api/device-data/check/$androidId")
            .get()
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("TokenInputActivity", "Erro ao verificar se o dispositivo já gerou um token de teste", e)
                runOnUiThread { callback(false) }
            }

            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body?.string()
                Log.d("TokenInputActivity", "Resposta da API: $responseBody")

                if (response.isSuccessful && !responseBody.isNullOrEmpty()) {
                    try {
                        val jsonResponse = JSONObject(responseBody)
                        val alreadyGenerated = jsonResponse.optBoolean("exists", false)
                        runOnUiThread { callback(alreadyGenerated) }
                    } catch (e: JSONException) {
                        Log.e("TokenInputActivity", "Erro ao processar resposta JSON", e)
                        runOnUiThread { callback(false) }
                    }
                } else {
                    Log.e("TokenInputActivity", "Erro ao verificar se o dispositivo já gerou um token de teste: resposta inválida")
                    runOnUiThread { callback(false) }
                }
            }
        })
    }


    /**
     * Unlike the other two requests, the HTTP status is not checked here: any non-empty body is
     * parsed, so an error status with a JSON body is still read for "registered" and "message".
     */
    private fun checkTokenAndRegisterDevice(token: String, tokenEditText: EditText) {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url("https://api.service.example:5000/api/tokens/cagueta/check/$token")
            .get()
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("TokenInputActivity", "Erro ao verificar token", e)
                runOnUiThread {
                    tokenEditText.error = "Erro ao verificar token."
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body?.string()

                if (responseBody.isNullOrEmpty()) {
                    Log.e("TokenInputActivity", "Resposta vazia do servidor")
                    runOnUiThread {
                        tokenEditText.error = "Resposta vazia do servidor."
                    }
                    // Returning here keeps JSONObject from being built from a null or empty body.
                    return
                }

                try {
                    val jsonResponse = JSONObject(responseBody)
                    // A missing "registered" counts as not registered, and a missing "message"
                    // falls back to a generic text that becomes the field error.
                    val registered = jsonResponse.optBoolean("registered", false)
                    val message = jsonResponse.optString("message", "Erro ao verificar token.")

                    runOnUiThread {
                        if (registered) {
                            val lerDevice = LerDevice(this@TokenInputActivity)
                            // The token is stored only after the device upload reports success;
                            // the result is wrapped in runOnUiThread so the views change on the
                            // main thread, whichever thread enviarDadosDoDispositivo reports on.
                            lerDevice.enviarDadosDoDispositivo(token) { success ->
                                runOnUiThread {
                                    if (success) {
                                        saveToken(token)
                                        navigateToMain()
                                    } else {
                                        tokenEditText.error = "Erro ao registrar dispositivo."
                                    }
                                }
                            }
                        } else {
                            tokenEditText.error = message
                        }
                    }
                } catch (e: JSONException) {
                    Log.e("TokenInputActivity", "Erro ao converter resposta para JSON", e)
                    runOnUiThread {
                        tokenEditText.error = "Erro ao converter resposta do servidor."
                    }
                }
            }
        })
    }


    /**
     * Relies on AppPreferences.init having run in onCreate.
     */
    fun saveToken(token: String) {
        AppPreferences.setToken(token)
        Log.d("TokenInputActivity", "Token salvo")
    }

    fun navigateToMain() {
        Log.d("TokenInputActivity", "Navegando para MainActivity")
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // finish() removes this activity from the back stack, so Back from MainActivity does not
        // return to token entry.
        finish()
    }

}
