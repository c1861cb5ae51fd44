/*
 * Holds the main screen's Compose UI: a gate that shows the consent until it is accepted, a server
 * notice fetched when the screen enters composition, and the form. The form validates the query,
 * runs the chosen lookup in a coroutine and shows its text, error or photo, every lookup answering
 * a pair of result text and error message. Foto and Placa1 go to their own search classes; every
 * other type goes through MainViewModel.performSearch.
 */
package com.belnenor.cagueta

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belnenor.cagueta.ui.theme.BatmanYellow
import com.belnenor.cagueta.ui.theme.Black
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import retrofit2.await
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.FotoSearch

private const val MESSAGE_URL = "https://api.service.example:5000/api/message"

/**
 * The main screen: the consent first, then the lookup form. On opening it shows the server's
 * notice once for each SendMessage.
 */
@Composable
fun LoginScreen() {
    val context = LocalContext.current
    // Null means no dialog. It is plain remember, so recreating the activity drops a notice not
    // yet closed, and the saved SendMessage keeps it from coming back.
    var aviso by remember { mutableStateOf<String?>(null) }
    // Kept only in saved state, so a fresh launch of the app asks for consent again.
    var consentido by rememberSaveable { mutableStateOf(false) }

    // Keyed on Unit, so the request runs once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        try {
            // await suspends until the call ends and throws on a failed or unsuccessful call,
            // which the catch absorbs.
            val mensagem = Retrofit.Builder()
                .baseUrl("https://api.service.example:5000/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
                .getMessage(MESSAGE_URL)
                .await()
            // Saving before showing means the next launch finds the value equal and stays silent;
            // an empty SendMessage never shows anything.
            if (mensagem.SendMessage.isNotEmpty() && mensagem.SendMessage != PreferencesHelper.getSendMessage(context)) {
                PreferencesHelper.saveSendMessage(context, mensagem.SendMessage)
                aviso = mensagem.MyMessage
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    if (consentido) {
        ConsultaForm()
    } else {
        // Refusal finishes the host only when the context is an Activity; otherwise nothing
        // happens.
        ConsentScreen { aceito ->
            if (aceito) consentido = true else (context as? Activity)?.finish()
        }
    }

    // Drawn over whichever screen is showing; both dismissal and OK clear aviso.
    aviso?.let { texto ->
        AlertDialog(
            onDismissRequest = { aviso = null },
            confirmButton = { TextButton(onClick = { aviso = null }) { Text("OK") } },
            text = { Text(texto) }
        )
    }
}

/**
 * tipo and query survive recreation through rememberSaveable, while result, error and photo are
 * plain remember and start empty again.
 */
@Composable
private fun ConsultaForm() {
    val context = LocalContext.current
    // Remembered in the composition rather than obtained from a ViewModelProvider, so it lives
    // only as long as this composition.
    val viewModel = remember { MainViewModel() }
    val scope = rememberCoroutineScope()
    val tipos = stringArrayResource(R.array.consulta_options)
    // Starts at the first entry of consulta_options, which is also the label of the dropdown
    // button.
    var tipo by rememberSaveable { mutableStateOf(tipos.first()) }
    var aberto by remember { mutableStateOf(false) }
    var query by rememberSaveable { mutableStateOf("") }
    var resultado by remember { mutableStateOf("") }
    var erro by remember { mutableStateOf("") }
    var foto by remember { mutableStateOf<ImageBitmap?>(null) }
    val cores = ButtonDefaults.buttonColors(containerColor = Black, contentColor = BatmanYellow)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(BatmanYellow)
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Box {
            Button(onClick = { aberto = true }, colors = cores) { Text(tipo) }
            DropdownMenu(expanded = aberto, onDismissRequest = { aberto = false }) {
                tipos.forEach { opcao ->
                    DropdownMenuItem(text = { Text(opcao) }, onClick = {
                        tipo = opcao
                        aberto = false
                    })
                }
            }
        }
        Text(getConsultaDescricao(tipo), color = Black)
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            label = { Text("Consulta") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Old output is cleared first so a stale result never sits beside a new error;
            // validarEntrada answers null for valid input.
            Button(colors = cores, onClick = {
                resultado = ""
                foto = null
                erro = validarEntrada(tipo, query) ?: ""
                if (erro.isEmpty()) {
                    // Copied so the coroutine uses the values from the moment of the click, even
                    // if the user changes the field or the type while it runs.
                    val consultaTipo = tipo
                    val consulta = query
                    scope.launch {
                        // Each branch yields (text, error), which then replaces both fields;
                        // Placa1 is given the token directly, as an empty string when none is
                        // stored.
                        val (texto, mensagemErro) = when (consultaTipo) {
                            "Foto" -> {
                                // FotoSearch answers nullable bytes and a message: with bytes the
                                // message is the record text, without them it is the error.
                                val (bytes, mensagem) = FotoSearch().search(consulta)
                                // decodeByteArray gives null for bytes it cannot decode, and then
                                // no image shows.
                                foto = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size)?.asImageBitmap() }
                                if (bytes != null) Pair(mensagem, "") else Pair("", mensagem)
                            }
                            "Placa1" -> Placa1Search().search(consulta, AppPreferences.getToken().orEmpty())
                            else -> viewModel.performSearch(consultaTipo, consulta)
                        }
                        // Written after the lookup resumes; if another click started a second
                        // lookup, the one finishing last decides what stays.
                        resultado = texto
                        erro = mensagemErro
                    }
                }
            }) { Text(stringResource(R.string.consultar)) }
            // Unlike Consultar this also empties the query, but the chosen type stays.
            Button(colors = cores, onClick = {
                query = ""
                resultado = ""
                erro = ""
                foto = null
            }) { Text("Limpar") }
        }
        if (erro.isNotEmpty()) Text(erro, color = Color(0xFFB00020))
        foto?.let { Image(bitmap = it, contentDescription = "Foto") }
        if (resultado.isNotEmpty()) Text(resultado, color = Black)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = { context.startActivity(Intent(context, HelpActivity::class.java)) }) {
                Text("Ajuda", color = Black)
            }
            TextButton(onClick = { context.startActivity(Intent(context, PrivacyPolicyActivity::class.java)) }) {
                Text("Política de Privacidade", color = Black)
            }
        }
    }
}
