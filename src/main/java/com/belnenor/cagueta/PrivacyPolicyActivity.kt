/*
 * Shows a fixed, scrollable privacy-policy and disclaimer screen. The activity only hands its
 * content to Compose, and the composable stacks a heading and four constant Portuguese paragraphs,
 * separated by spacers, inside a full-screen surface. Nothing is read, stored or shared, and the
 * only state is the scroll position held by the composition.
 */
package com.belnenor.cagueta

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Holds no fields, so each launch simply rebuilds the same screen.
 */
class PrivacyPolicyActivity : ComponentActivity() {
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first so that the activity's lifecycle and saved-state owners exist before Compose
        // attaches to them.
        super.onCreate(savedInstanceState)
        // No MaterialTheme wrapper is applied, so the colors and typography read below come from
        // Material 3 defaults.
        setContent {
            PrivacyPolicyContent()
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrivacyPolicyContent() {
    // Filling the whole size makes the background cover the window even when the text is shorter
    // than the screen.
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        // Padding comes before verticalScroll, so the 16dp inset stays fixed around the viewport
        // while the text scrolls inside it. rememberScrollState is saveable, so the position
        // survives recomposition and configuration changes.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Text(text = "Política de Privacidade e Isenção de Responsabilidade", style = MaterialTheme.typography.headlineMedium)
            // Only 8dp separates the heading from its first paragraph, while paragraphs are 16dp
            // apart, which keeps the title visually grouped with the text.
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = "O aplicativo apenas realiza consultas à API fornecida pelo desenvolvedor devexemplo e não coleta informações pessoais, dados sensíveis ou informações de identificação pessoal. Todos os dados pessoais inseridos pelo usuário não são armazenados e são pesquisados diretamente na API oficial. O usuário é responsável pelas informações fornecidas e pelo uso do aplicativo.", style = MaterialTheme.typography.bodyMedium)
            Spacer(modifier = Modifier.height(16.dp))
            Text(text = "Ao utilizar este aplicativo, você concorda com os termos mencionados. O uso deste aplicativo pode exigir permissões para integração com aplicativos de terceiros, como WhatsApp, Instagram e Facebook. Essas permissões são necessárias para que o aplicativo possa realizar compartilhamentos de forma segura e eficiente.", style = MaterialTheme.typography.bodyMedium)
            Spacer(modifier = Modifier.height(16.dp))
            Text(text = "O app não possui nenhum tipo de vínculo ou relação oficial com o site oficial de nenhum tipo de API. É um site para pesquisas de dados e não possui nenhum tipo de acordo comercial, parceria ou endosso com este app. Este aplicativo não está vinculado a nenhum site oficial de API ou entidade relacionada. Ele é independente e não possui parceria comercial, acordo de responsabilidade ou endosso de qualquer organização. Este aplicativo funciona exclusivamente para consultas e acesso a dados disponibilizados publicamente por meio da API. A consultoria oferecida pelo aplicativo é apenas para fins informativos.", style = MaterialTheme.typography.bodyMedium)
            Spacer(modifier = Modifier.height(16.dp))
            // No trailing spacer follows, because the Column padding already leaves 16dp below the
            // last paragraph.
            Text(text = "Ao continuar utilizando este aplicativo, você concorda com os termos de uso e está consciente de que é o único responsável pelas informações processadas.", style = MaterialTheme.typography.bodyMedium)
        }
    }
}
