/*
 * Drives the token entry screen under Robolectric. Each test starts with no saved token and its
 * own ANDROID_ID, builds the activity and clicks its views. It then checks the field's error, the
 * saved preferences, the local database and the server's replies. Server answers come through
 * OkHttp callbacks, so tests poll with waitFor.
 */
package com.belnenor.cagueta

import android.provider.Settings
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TokenScreenTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun noToken() {
        // init has to run before clearToken. Clearing makes every test start with no stored token,
        // whatever an earlier test saved.
        AppPreferences.init(context)
        AppPreferences.clearToken()
    }

    private fun abrir(androidId: String): TokenInputActivity {
        // A distinct ANDROID_ID per test keeps device records from one test out of another test's
        // checks.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, androidId)
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views are clickable.
        return Robolectric.buildActivity(TokenInputActivity::class.java).setup().get()
    }

    @Test
    fun opensWithHelpTextAndTappableLinks() {
        val help = abrir("ajuda").findViewById<TextView>(R.id.helpTextView)
        assertTrue(help.text.toString().contains("Como Usar o Cagueta"))
        val links = (help.text as Spanned).getSpans(0, help.text.length, URLSpan::class.java).map { it.url }
        assertEquals(listOf("https://t.me/suporte_exemplo", "mailto:suporte@mail.example"), links)
        assertTrue(help.movementMethod is LinkMovementMethod)
    }

    @Test
    fun malformedTokenIsRejectedOnTheSpot() {
        val activity = abrir("malformado")
        val campo = activity.findViewById<EditText>(R.id.tokenEditText)
        // No waitFor here: for each of the three inputs, the error must already be set when
        // performClick returns.
        for (token in listOf("cagueta-123456", "outro-1234567", "")) {
            campo.setText(token)
            activity.findViewById<Button>(R.id.saveButton).performClick()
            assertEquals("Token inválido.", campo.error)
        }
        assertNull(AppPreferences.getToken())
    }

    @Test
    fun wellFormedTokenIsRefusedByTheServer() {
        val activity = abrir("recusado")
        val campo = activity.findViewById<EditText>(R.id.tokenEditText)
        // The surrounding spaces are sent as typed. The server's refusal shows that the screen
        // still treats this as well-formed and passes it on.
        campo.setText("  cagueta-abc1234 ")
        activity.findViewById<Button>(R.id.saveButton).performClick()
        waitFor("a resposta do servidor de tokens") { campo.error != null }
        assertEquals("Token recusado pelo servidor de licenças.", campo.error)
        assertNull(AppPreferences.getToken())
        // A refused token leaves the screen open.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun testTokenIsRefusedAndTheScreenStays() {
        val activity = abrir("teste")
        activity.findViewById<Button>(R.id.generateTestButton).performClick()
        // The refusal shows only in this log line, so the test waits on the log.
        waitFor("a recusa do token de teste") {
            ShadowLog.getLogsForTag("TokenInputActivity").any { it.msg == "Erro ao gerar token de teste: resposta inválida" }
        }
        assertNull(AppPreferences.getToken())
        assertFalse(activity.isFinishing)
        assertEquals("", activity.findViewById<EditText>(R.id.tokenEditText).text.toString())
    }

    @Test
    fun savedTokenRegistersTheDeviceOnStart() {
        // The token is saved before the activity is built, so registration must start on its own,
        // with no click.
        AppPreferences.setToken("cagueta-salvo01")
        abrir("registro-ao-iniciar")
        val db = DBHelper(context)
        waitFor("o registro do dispositivo") { db.isDeviceRegistered("registro-ao-iniciar") }
        assertTrue(db.isTokenUsed("cagueta-salvo01"))
        val check = Request.Builder().url("https://api.service.example:5000/api/device-data/check/registro-ao-iniciar").build()
        val resposta = OkHttpClient().newCall(check).execute().body!!.string()
        assertEquals("{\"exists\":true}", resposta)
    }

    @Test
    fun failedRegistrationCallsBackFalseAndKeepsNothing() {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "falha")
        var resultado: Boolean? = null
        // The stand-in refuses device data without a token.
        LerDevice(context).enviarDadosDoDispositivo("") { resultado = it }
        waitFor("a resposta do servidor") { resultado != null }
        // resultado is nullable, hence assertEquals with false rather than assertFalse. A failure
        // must also leave nothing in the local database.
        assertEquals(false, resultado)
        assertFalse(DBHelper(context).isDeviceRegistered("falha"))
    }
}
