/*
 * Runs every query type end to end through MainViewModel.performSearch, Placa1Search and
 * FotoSearch and checks the (result, error) pairs the screen would show. Each test starts with
 * cagueta-teste01 stored. Known keys check text fragments, unknown keys check the exact not-found
 * wording of each family, and a cleared or a blank token shows whether the client or the server
 * stops the request. The last test checks validarEntrada's message for each family without any
 * request.
 */
package com.belnenor.cagueta

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.FotoSearch

/**
 * Each query type against the stand-in's records (stubs/data.json), as the main screen runs it.
 */
@RunWith(RobolectricTestRunner::class)
class LookupTest {
    /**
     * One view model serves every test, called directly as the form calls it.
     */
    private val viewModel = MainViewModel()

    @Before
    fun setToken() {
        // AppPreferences needs a context before setToken; this is repeated before each test
        // because some tests clear or blank the token.
        AppPreferences.init(ApplicationProvider.getApplicationContext())
        AppPreferences.setToken("cagueta-teste01")
    }

    // A key of the stand-in's records for each type that sends a token.
    private val conhecidas = mapOf("CPF" to "12345678909", "CPF1" to "12345678909", "CPF3" to "12345678909",
        "CNPJ" to "12345678000195", "Funcionario" to "12345678000195", "Telefone" to "11957898574", "Fixo" to "2132456789",
        "Email" to "maria.souza@mail.example", "Nome" to "Maria", "Placa" to "ABC1D23", "CBO" to "212405",
        "Score" to "12345678909", "Parentes" to "12345678909", "CPFTEL" to "12345678909")

    /**
     * runBlocking waits for the suspending search, so assertions see the final pair.
     */
    private fun busca(tipo: String, query: String) = runBlocking { viewModel.performSearch(tipo, query) }

    /**
     * Requires an empty error and every fragment in the result; a failure names the type and
     * prints the whole result.
     */
    private fun assertFound(tipo: String, query: String, vararg esperados: String) {
        val (resultado, erro) = busca(tipo, query)
        assertEquals("", erro)
        for (esperado in esperados) assertTrue("$tipo: $esperado em\n$resultado", esperado in resultado)
    }

    /**
     * CPF answers per source, so the Fonte header and the indented keys show.
     */
    @Test fun cpf() = assertFound("CPF", "12345678909", "Fonte: dados_pessoais", "NOME: Maria Aparecida Souza", "EMAIL: maria.souza@mail.example")

    @Test fun cpf1() = assertFound("CPF1", "98765432100", "DADOS:", "NOME: João Pedro Souza", "TELEFONE: 957898574", "RG: 035678912")

    @Test fun cpf3() = assertFound("CPF3", "11144477735", "Fonte: telefones", "TELEFONE: 991234567", "NASCIMENTO: 27/07/1978")

    @Test fun cnpj() = assertFound("CNPJ", "12345678000195", "RAZAO_SOCIAL: Padaria Pão Quente Ltda", "CNPJ: 12345678000195", "CEP: 12345678")

    /**
     * Both an ended and an ongoing job appear, so one CNPJ returns several employees.
     */
    @Test fun funcionario() = assertFound("Funcionario", "12345678000195",
        "Nome: Maria Aparecida Souza", "Data de Desligamento: Ainda empregado", "Data de Desligamento: 2019-08-31")

    @Test fun telefone() = assertFound("Telefone", "11957898574", "Nome: João Pedro Souza", "Operadora: Operadora Roxa")

    @Test fun fixo() = assertFound("Fixo", "2132456789", "Nome: Maria Aparecida Souza", "Endereço: Rua das Acácias, 120 - Centro")

    @Test fun email() = assertFound("Email", "carla.lima@mail.example", "Nome: Carla Mendes Lima", "CPF: 11144477735")

    /**
     * Lower-case souza matches both records named Souza, two different CPFs.
     */
    @Test fun nome() = assertFound("Nome", "souza", "CPF: 12345678909", "CPF: 98765432100")

    @Test fun placa() = assertFound("Placa", "BRA2E19", "Categoria: Dados Veiculo", "Marca Modelo: Honda CG 160 Fan", "Nome: João Pedro Souza")

    @Test fun cep() = assertFound("CEP", "87654321", "Cidade: Belo Horizonte", "DDD: 31", "Rua: Avenida dos Ipês")

    @Test fun ip() = assertFound("IP", "203.0.113.10", "Região: Rio de Janeiro", "Lat: -22.9035", "ISP: Provedor Exemplo")

    /**
     * One CBO returns several people, each in its own numbered block.
     */
    @Test fun cbo() = assertFound("CBO", "212405", "Nome: Maria Aparecida Souza", "Nome: Carla Mendes Lima", "UF: RJ")

    /**
     * The newline right after 903 checks that the score prints as a whole number.
     */
    @Test fun score() = assertFound("Score", "11144477735", "Score: 903\n", "Faixa: Excelente")

    @Test fun parentes() = assertFound("Parentes", "12345678909", "Nome do Vínculo: João Pedro Souza", "Vínculo: MAE")

    /**
     * Each phone gets its own numbered block, and a second block must exist.
     */
    @Test fun cpfTel() = assertFound("CPFTEL", "98765432100", "Nome: João Pedro Souza", "=== Telefone 2 ===", "Telefone: 36245244")

    @Test
    fun placa1() {
        // Placa1Search takes the token as an argument; !! fails the test if none was stored.
        val (resultado, erro) = runBlocking { Placa1Search().search("ABC1D23", AppPreferences.getToken()!!) }
        assertEquals("", erro)
        assertTrue(resultado, "Proprietário: Maria Aparecida Souza" in resultado && "CPF: 12345678909" in resultado)
    }

    @Test
    fun foto() {
        // FotoSearch answers image bytes plus the record text; a PNG file has PNG at offsets 1 to
        // 3, after its first byte.
        val (bytes, mensagem) = runBlocking { FotoSearch().search("12345678909") }
        // The placeholder photo is a PNG.
        assertEquals("PNG", String(bytes!!, 1, 3))
        assertTrue(mensagem, "Nome: Maria Aparecida Souza" in mensagem && "RG: 204567891" in mensagem)
    }

    @Test
    fun unknownKeysAreNotFound() {
        // Not-found wording differs by family: most use the shared message, while CNPJ and Placa
        // have their own.
        val naoEncontrado = mapOf(
            "CPF" to "Dados não encontrados", "CPF1" to "Dados não encontrados", "CPF3" to "Dados não encontrados",
            "CNPJ" to "Error: No data found", "Funcionario" to "Dados não encontrados", "Telefone" to "Dados não encontrados",
            "Fixo" to "Dados não encontrados", "Email" to "Dados não encontrados", "Nome" to "Dados não encontrados",
            "Placa" to "Erro: Nenhum dado encontrado", "IP" to "Dados não encontrados", "CBO" to "Dados não encontrados",
            "Score" to "Dados não encontrados", "Parentes" to "Dados não encontrados", "CPFTEL" to "Dados não encontrados"
        )
        // Types without an entry here use 00000000000, a CPF with no record.
        val chaves = mapOf("CNPJ" to "99999999000199", "Funcionario" to "99999999000199", "Telefone" to "11900000000",
            "Fixo" to "1130000000", "Email" to "ninguem@mail.example", "Nome" to "Zacarias", "Placa" to "ZZZ9Z99",
            "IP" to "192.0.2.1", "CBO" to "999999")
        for ((tipo, mensagem) in naoEncontrado) {
            // The type is the assertion message, so a failure names the lookup that differed.
            assertEquals(tipo, Pair("", mensagem), busca(tipo, chaves[tipo] ?: "00000000000"))
        }
        // CEP passes the server's error body through, so only its start is compared.
        assertTrue(busca("CEP", "99999999").second.startsWith("Erro: {\"code\":\"not_found\""))
        // Placa1 has its own message for an unknown plate.
        assertEquals(Pair("", "Dados não encontrados ou erro na resposta"), runBlocking { Placa1Search().search("ZZZ9Z99", "chave") })
        // Two unknown CPFs answer differently: one with null bytes and a fixed sentence, the other
        // with the server's error body.
        assertEquals(Pair(null, "Não foi possível encontrar dados para este CPF."), runBlocking { FotoSearch().search("98765432100") })
        assertEquals("Erro: {\"erro\":\"CPF não encontrado.\"}", runBlocking { FotoSearch().search("00000000000") }.second)
        // The view model does not run Foto; the form sends it to FotoSearch itself.
        assertEquals(Pair("", "Consulta não suportada"), busca("Foto", "12345678909"))
    }

    @Test
    fun withoutTokenNothingIsAsked() {
        // With the token cleared, every type, FotoSearch included, must stop before any request
        // with the same message.
        AppPreferences.clearToken()
        for ((tipo, chave) in conhecidas) {
            assertEquals(tipo, Pair("", "Token não configurado"), busca(tipo, chave))
        }
        assertEquals(Pair(null, "Token não configurado"), runBlocking { FotoSearch().search("12345678909") })
    }

    @Test
    fun serverErrorsAreShown() {
        // The stand-in answers 401 to a blank token.
        AppPreferences.setToken("")
        // The empty token is still sent, so the error comes from the server; prefixes differ by
        // family, hence only Err is checked.
        for ((tipo, chave) in conhecidas) {
            val (resultado, erro) = busca(tipo, chave)
            assertEquals(tipo, "", resultado)
            assertTrue("$tipo: $erro", erro.startsWith("Err") && "Token ausente." in erro)
        }
        assertEquals(Pair(null, "Erro: {\"erro\":\"Token ausente.\"}"), runBlocking { FotoSearch().search("12345678909") })
        // Placa1 calls its credential apikey, so its message differs.
        assertTrue(runBlocking { Placa1Search().search("ABC1D23", "") }.second.contains("apikey ausente"))
    }

    @Test
    fun validationRulesOfEachFamily() {
        // CPFTEL uses the CPF rule; ten digits is one short.
        assertEquals("CPF deve conter 11 números", validarEntrada("CPFTEL", "1234567890"))
        assertNull(validarEntrada("Score", "12345678909"))
        // Funcionario uses the CNPJ rule; thirteen digits fail.
        assertEquals("CNPJ deve conter 14 números", validarEntrada("Funcionario", "1234567800019"))
        assertNull(validarEntrada("CNPJ", "12345678000195"))
        // Placa takes lower case, while Placa1 requires upper case; both need exactly seven
        // characters.
        assertNull(validarEntrada("Placa", "abc1d23"))
        assertEquals("Placa deve conter exatamente 7 caracteres alfanuméricos em maiúsculas", validarEntrada("Placa1", "abc1d23"))
        assertNull(validarEntrada("Placa1", "ABC1D23"))
        assertEquals("Placa deve conter exatamente 7 caracteres", validarEntrada("Placa", "ABC1D2"))
        assertNull(validarEntrada("Fixo", "3136245244"))
        // Twelve digits exceed the ten or eleven allowed.
        assertEquals("Telefone deve conter 10 ou 11 números", validarEntrada("Telefone", "119578985740"))
        assertEquals("CEP deve conter 8 números", validarEntrada("CEP", "1234567"))
        assertNull(validarEntrada("IP", "192.168.1.1"))
        // IP needs four numeric parts, so three parts or a letter both fail.
        assertEquals("IP inválido", validarEntrada("IP", "192.168.1"))
        assertEquals("IP inválido", validarEntrada("IP", "192.168.1.a"))
        assertEquals("Nome deve conter apenas letras", validarEntrada("Nome", "Maria 2"))
        // An empty name fails the letters rule, not an emptiness rule.
        assertEquals("Nome deve conter apenas letras", validarEntrada("Nome", ""))
        assertEquals("Email não pode estar vazio", validarEntrada("Email", ""))
        // An empty CBO gets a generic message.
        assertEquals("Entrada inválida para CBO", validarEntrada("CBO", ""))
        assertNull(validarEntrada("CBO", "212405"))
    }
}
