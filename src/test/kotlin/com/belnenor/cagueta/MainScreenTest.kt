/*
 * Drives the real MainActivity under Robolectric with the Compose test rule. Each form test waits
 * for the server notice, closes it, accepts the consent and then works the form. Other tests cover
 * refusing consent, a notice shown only once, the type list, validation, CPF and photo lookups,
 * the help and privacy links, and HelpActivity's video buttons.
 */
package com.belnenor.cagueta

import android.app.Application
import android.content.Intent
import android.widget.Button
import android.widget.VideoView
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * The empty rule attaches to whatever activity ActivityScenario launches, so each test
     * launches its own.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Exact text the server sends as its notice; seeing it also shows the notice request has
     * ended.
     */
    private val aviso = "Aviso do servidor: manutenção programada no domingo, das 2h às 4h."

    @Before
    fun setToken() {
        AppPreferences.init(context)
        AppPreferences.setToken("cagueta-teste01")
    }

    /**
     * Checks for matching nodes without asserting, so absence can be tested too.
     */
    private fun existe(texto: String, substring: Boolean = false) =
        compose.onAllNodes(androidx.compose.ui.test.hasText(texto, substring)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Polls for up to 15000 ms, enough for network lookups.
     */
    private fun esperar(texto: String, substring: Boolean = false) =
        compose.waitUntil(15000) { existe(texto, substring) }

    /**
     * Every form test waits for the notice, closes it with OK and accepts with CONDICIONAL; use
     * closes the scenario afterwards.
     */
    private fun comFormulario(bloco: (ActivityScenario<MainActivity>) -> Unit) =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            esperar(aviso)
            compose.onNodeWithText("OK").performClick()
            compose.onNodeWithText("CONDICIONAL").performClick()
            bloco(scenario)
        }

    /**
     * Placa1 is the dropdown's starting label, so clicking it opens the menu; performScrollTo
     * brings the entry into view first.
     */
    private fun consultar(tipo: String, query: String) {
        compose.onNodeWithText("Placa1").performClick()
        compose.onNodeWithText(tipo).performScrollTo().performClick()
        // Typing appends to the field, which is empty on a fresh launch.
        compose.onNodeWithText("Consulta").performTextInput(query)
        compose.onNodeWithText("Consultar").performClick()
    }

    @Test
    fun consentAcceptedShowsTheForm() {
        comFormulario {
            compose.onNodeWithText("Consultar").assertIsDisplayed()
            // The description follows the default type, Placa1.
            compose.onNodeWithText(getConsultaDescricao("Placa1")).assertIsDisplayed()
        }
    }

    @Test
    fun consentRefusedFinishesTheActivity() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            // The notice's request ends first. Its answer is written on OkHttp's thread; ending with the
            // test, it posts a dispatch that Robolectric's reset drops, and Compose's UI dispatcher stays
            // stuck for the later tests.
            esperar(aviso)
            compose.onNodeWithText("OK").performClick()
            // RECUSAR sends false to the consent callback, which finishes the activity.
            compose.onNodeWithText("RECUSAR").performClick()
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }

    @Test
    fun serverNoticeShowsOnlyOnce() {
        ActivityScenario.launch(MainActivity::class.java).use { esperar(aviso) }
        // The first launch saved the SendMessage it showed.
        assertEquals("aviso-2026-12", PreferencesHelper.getSendMessage(context))
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("CONDICIONAL").performClick()
            // Absence cannot be awaited, so the test sleeps to let the notice request end before
            // checking.
            Thread.sleep(2000)
            compose.waitForIdle()
            assertTrue(!existe(aviso))
        }
    }

    @Test
    fun formListsEveryTypeWithItsDescription() {
        comFormulario {
            compose.onNodeWithText("Placa1").performClick()
            // The open menu must list all 18 entries of consulta_options.
            for (tipo in context.resources.getStringArray(R.array.consulta_options)) assertTrue(tipo, existe(tipo))
            assertEquals(18, context.resources.getStringArray(R.array.consulta_options).size)
            // Choosing CEP in the open menu changes the description too.
            compose.onNodeWithText("CEP").performClick()
            compose.onNodeWithText(getConsultaDescricao("CEP")).assertIsDisplayed()
        }
    }

    @Test
    fun badQueryShowsTheValidationMessage() {
        comFormulario {
            // Validation fails before any request, so no wait is needed.
            consultar("CNPJ", "123")
            compose.onNodeWithText("CNPJ deve conter 14 números").assertIsDisplayed()
        }
    }

    @Test
    fun cpfLookupShowsTheRecordAndLimparClears() {
        comFormulario {
            consultar("CPF", "12345678909")
            esperar("NOME: Maria Aparecida Souza", substring = true)
            // Limpar empties both the result and the typed query, so neither text remains.
            compose.onNodeWithText("Limpar").performClick()
            assertTrue(!existe("Maria Aparecida", substring = true))
            assertTrue(!existe("12345678909"))
        }
    }

    @Test
    fun fotoLookupShowsTheImageAndItsText() {
        comFormulario {
            consultar("Foto", "11144477735")
            esperar("Nome: Carla Mendes Lima", substring = true)
            // The decoded image is found by its content description, Foto.
            compose.onNodeWithContentDescription("Foto").assertIsDisplayed()
        }
    }

    @Test
    fun helpAndPrivacyOpenFromTheMainScreen() {
        comFormulario { scenario ->
            lateinit var main: MainActivity
            scenario.onActivity { main = it }
            // nextStartedActivity takes the next intent the activity started, without opening it.
            compose.onNodeWithText("Política de Privacidade").performClick()
            assertEquals(PrivacyPolicyActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
            compose.onNodeWithText("Ajuda").performClick()
            assertEquals(HelpActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        // Launched directly, PrivacyPolicyActivity must show its title.
        ActivityScenario.launch<PrivacyPolicyActivity>(Intent(context, PrivacyPolicyActivity::class.java))
        compose.onNodeWithText("Política de Privacidade e Isenção de Responsabilidade").assertIsDisplayed()
    }

    @Test
    fun eachHelpButtonPlaysItsVideo() {
        // HelpActivity is built and resumed with Robolectric directly, outside the Compose rule.
        val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        val botoes = listOf(R.id.videoButton1, R.id.videoButton2, R.id.videoButton3, R.id.videoButton4)
        val videos = listOf(R.raw.video1, R.raw.video2, R.raw.video3, R.raw.video4)
        for ((botao, video) in botoes.zip(videos)) {
            help.findViewById<Button>(botao).performClick()
            // Fragment transactions commit later; executing them makes the new fragment findable
            // at once.
            help.supportFragmentManager.executePendingTransactions()
            // The fragment sits in android.R.id.content, and its root view is the VideoView.
            val fragment = help.supportFragmentManager.findFragmentById(android.R.id.content) as VideoFragment
            val shadow = shadowOf(fragment.requireView() as VideoView)
            assertEquals("android.resource://com.belnenor.cagueta/$video", shadow.videoURIString)
            // The VideoView shadow does not prepare media by itself, so the test fires the
            // prepared listener and expects playback to start.
            shadow.onPreparedListener.onPrepared(null)
            assertEquals(ShadowVideoView.START, shadow.currentVideoState)
            // The raw video itself must be non-empty.
            assertTrue(context.resources.openRawResource(video).use { it.available() } > 0)
        }
    }
}
