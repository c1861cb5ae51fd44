/*
 * Shows a full-screen consent term and reports the user's choice through a callback. The Scaffold
 * holds a Column with two parts: a weighted, scrollable area for the term text, and a fixed row of
 * two buttons below it. The text is an AnnotatedString that carries a "URL" annotation over the
 * link span. A tap on the text is matched to that annotation by character offset and opened
 * through the platform URI handler. The screen keeps no state except its scroll position, so the
 * caller's onConsentResult decides what happens after a button press.
 */
package com.belnenor.cagueta

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belnenor.cagueta.ui.theme.BatmanYellow
import com.belnenor.cagueta.ui.theme.Black

/**
 * Each button tap calls onConsentResult again. Nothing here disables the buttons after the first
 * call, so the caller receives every tap.
 */
@Composable
fun ConsentScreen(
    onConsentResult: (Boolean) -> Unit
) {
    // topBar is an empty lambda, so no top bar takes space. paddingValues then carries only the
    // insets that Scaffold computes itself.
    Scaffold(
        modifier = Modifier.fillMaxSize().background(BatmanYellow),
        topBar = {
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .padding(16.dp)
                    .fillMaxSize().background(BatmanYellow),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The scroll position is remembered across recompositions. The inner Column uses
                // it through verticalScroll.
                val scrollState = rememberScrollState()
                // The URI handler is read here in composable scope because the onClick lambda
                // below is not composable and cannot read a CompositionLocal.
                val uriHandler = LocalUriHandler.current

                // Área rolável com o conteúdo do termo
                Column(
                    modifier = Modifier
                        .weight(1f) // Permite expandir até o limite do botão
                        .verticalScroll(scrollState)
                        .background(BatmanYellow) // Fundo amarelo atrás do texto
                        .padding(horizontal = 0.dp, vertical = 16.dp), // Margens desejadas
                    verticalArrangement = Arrangement.Top
                ) {
                    // The string is not remembered, so it is rebuilt on every recomposition.
                    // Section headings are plain appended text. Only the link span gets its own
                    // style, and the rest takes the black TextStyle given to ClickableText.
                    val annotatedText = buildAnnotatedString {
                        append("Termo de Consentimento para o Tratamento de Dados Pessoais e Dados Pessoais Sensíveis – LGPD\n\n")
                        append("Aplicativo Cagueta\n\n")
                        append("Este Termo de Consentimento para o Tratamento de Dados Pessoais e Dados Pessoais Sensíveis (\"Termo\") é dirigido a você, usuário do aplicativo Cagueta (\"Usuário\"), e tem como objetivo regular o tratamento dos seus dados pessoais e dados pessoais sensíveis pela nossa empresa, conforme as condições estabelecidas pela Lei Geral de Proteção de Dados (LGPD).\n\n")

                        append("1. Tratamento de Dados Pessoais e Dados Pessoais Sensíveis\n\n")
                        append("Para promover uma integração eficiente, agilidade e precisão nas comunicações, coletaremos e compartilharemos seus dados pessoais e dados pessoais sensíveis com médicos e profissionais de saúde que prestarem atendimento através do aplicativo Cagueta. Os dados tratados incluem:\n\n")
                        append("- Nome, telefone, e-mail, idade e sexo;\n")
                        append("- Números de identificação (CPF, RG ou número de carteirinha);\n")
                        append("- Tipo de plano de saúde ou seguro;\n")
                        append("- Endereço residencial;\n")
                        append("- Encaminhamentos médicos, diagnósticos, exames e medicamentos prescritos.\n\n")
                        append("Estes dados serão armazenados e protegidos em conformidade com a legislação brasileira vigente e os mais rigorosos protocolos de segurança e privacidade.\n\n")

                        append("2. Consentimento Transparente\n\n")
                        append("Ao utilizar o aplicativo Cagueta, você expressa seu consentimento claro e inequívoco para que tratemos seus dados conforme descrito neste Termo. Incentivamos que você consulte nossa Política de Privacidade, disponível no aplicativo, para entender melhor como seus dados são tratados.\n\n")

                        // Link clicável
                        val linkText = "Lei Geral de Proteção de Dados (LGPD)"
                        val linkUrl = "https://www.planalto.gov.br/ccivil_03/_ato2015-2018/2018/lei/l13709.htm"
                        // The annotation covers every character appended until its matching pop.
                        // Its tag must equal the "URL" tag queried in onClick, or taps on the link
                        // find nothing.
                        pushStringAnnotation(tag = "URL", annotation = linkUrl)
                        // The link color comes from MaterialTheme.colorScheme.primary, read during
                        // composition, so it follows the current theme rather than the fixed black
                        // of the body text.
                        pushStyle(
                            SpanStyle(
                                color = MaterialTheme.colorScheme.primary,
                                fontWeight = FontWeight.Bold,
                                textDecoration = TextDecoration.Underline
                            )
                        )
                        // Only these characters fall inside both the open annotation and the open
                        // style, so only they are underlined and clickable.
                        append(linkText)
                        // Pops are last-in, first-out: this one closes the style and the next
                        // closes the annotation. If either were left open, all following sections
                        // would also be styled or would open the link.
                        pop()
                        pop()

                        // This string begins with line breaks because the link text above ends
                        // without one.
                        append("\n\n3. Alterações no Termo\n\n")
                        append("Reservamo-nos o direito de modificar este Termo a qualquer momento. Qualquer alteração será comunicada de forma clara em nosso aplicativo e, ao continuar a usar os serviços após essas alterações, você concorda com o novo Termo.\n\n")

                        append("4. Dúvidas e Contato\n\n")
                        append("Para esclarecimentos adicionais ou dúvidas relacionadas ao aplicativo, entre em contato com @suporte_app\n\n")

                        append("5. Remoção de Dados\n\n")
                        append("Se desejar remover seus dados pessoais das nossas buscas, por favor, envie um e-mail para privacidade@app.example. Assim que seu nome for removido, você receberá uma confirmação da exclusão.\n")
                    }

                    // Padding adds up. The Box adds 16dp and ClickableText another 16dp, both
                    // inside the outer Column's 16dp, so the text sits 48dp in from the Scaffold
                    // content edge on each side.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(BatmanYellow) // Fundo amarelo
                            .padding(16.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // onClick receives the character offset of the tap. Querying with start =
                        // end = offset returns the annotations whose range covers that character.
                        // A tap on any character of the link text gets the "URL" annotation, whose
                        // item is opened. A tap on plain text gets an empty list, so firstOrNull
                        // yields null and nothing happens.
                        ClickableText(
                            text = annotatedText,
                            modifier = Modifier
                                .background(BatmanYellow) // Fundo amarelo
                                .padding(16.dp), // Padding interno do texto
                            style = TextStyle(
                                color = Color.Black,
                                fontSize = 14.sp
                            ),
                            onClick = { offset ->
                                annotatedText.getStringAnnotations(tag = "URL", start = offset, end = offset)
                                    .firstOrNull()?.let { annotation ->
                                        uriHandler.openUri(annotation.item)
                                    }
                            }
                        )
                    }
                }

                // Botões fixos no final
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The scroll area above takes weight(1f), so this Row keeps its own height and
                    // stays visible at the bottom while the term scrolls. Both buttons use
                    // weight(1f) and split the row width equally, less the 8dp gap. This first
                    // button reports true.
                    Button(
                        onClick = { onConsentResult(true) },
                        modifier = Modifier
                            .weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Black, // Cor de fundo preta
                            contentColor = BatmanYellow // Cor do texto amarela
                        )
                    ) {
                        // The label is shown as bold text in the button's content color.
                        Text(text = "CONDICIONAL", fontWeight = FontWeight.Bold)
                    }

                    // This button reports false through the same callback. Its styling matches the
                    // first button, so the two differ only in label and in the value they send.
                    Button(
                        onClick = { onConsentResult(false) },
                        modifier = Modifier
                            .weight(1f),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Black, // Cor de fundo preta
                            contentColor = BatmanYellow // Cor do texto amarela
                        )
                    ) {
                        Text(text = "RECUSAR", fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    )
}
