// Stand-in for the app's servers, which can't be had here. One process serves them all on 127.0.0.1
// at the app's ports (5000 and 443 over HTTPS with the certificate that tools/aapt.sh makes, 80 over
// plain HTTP); the test JVM maps the app's host names to 127.0.0.1.
// - The token server (api.service.example) is a sign-in and licence service: it refuses every token
//   and every test token. It keeps the device data posted to it, answers the device check from
//   what it keeps and serves the server notice.
// - The lookup servers answer from the invented records of stubs/data.json, in the JSON shapes that
//   the app's Search classes read. They need a token but judge none.
// StandInListener runs it in a JVM of its own (Robolectric's security provider, installed JVM-wide
// in the test JVM, breaks the JDK's TLS server) before the first test, and stops it after the last.

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.junit.runner.Description
import org.junit.runner.Result
import org.junit.runner.notification.RunListener

class StandInListener : RunListener() {
    private var process: Process? = null

    override fun testRunStarted(description: Description?) {
        val java = File(System.getProperty("java.home"), "bin/java").path
        process = ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "StandInKt").inheritIO().start()
        val fim = System.currentTimeMillis() + 30000
        while (runCatching { Socket("127.0.0.1", 5000).close() }.isFailure) {
            check(process!!.isAlive && System.currentTimeMillis() < fim) { "O stand-in não subiu" }
            Thread.sleep(100)
        }
    }

    override fun testRunFinished(result: Result?) {
        process?.destroy()
    }
}

fun main() = StandIn.start()

object StandIn {
    private val data = JsonParser.parseString(File("stubs/data.json").readText()).asJsonObject
    private val pessoas = data.getAsJsonArray("pessoas").map { it.asJsonObject }
    private val empresas = data.getAsJsonArray("empresas").map { it.asJsonObject }
    private val placas = data.getAsJsonArray("placas").associateBy { it.asJsonObject.str("license_plate") }
    private val ceps = data.getAsJsonArray("ceps").associateBy { it.asJsonObject.str("cep") }
    private val ips = data.getAsJsonArray("ips").associateBy { it.asJsonObject.str("query") }
    private val deviceFields = listOf("android_id", "device_id", "app_version", "device_model", "token", "timestamp")
    private val devices = mutableListOf<JsonObject>()

    fun start() {
        val password = "standin".toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { FileInputStream("target/standin-key.p12").use { load(it, password) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }
        val ssl = SSLContext.getInstance("TLS").apply { init(keyManagers.keyManagers, null, null) }
        val servers = listOf(5000, 443).map { port ->
            HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0).apply { httpsConfigurator = HttpsConfigurator(ssl) }
        } + HttpServer.create(InetSocketAddress("127.0.0.1", 80), 0)
        for (server in servers) {
            server.createContext("/", ::handle)
            server.executor = Executors.newCachedThreadPool()
            server.start()
        }
    }

    private fun handle(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), Charsets.UTF_8) }
        val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
        val (status, body) = try {
            answer(host, exchange.requestURI.path, query, exchange)
        } catch (e: Exception) {
            500 to obj("erro" to e.toString())
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(host: String, path: String, q: Map<String, String>, exchange: HttpExchange): Pair<Int, JsonElement> {
        when {
            path.startsWith("/api/tokens/cagueta/check/") ->
                return 200 to obj("registered" to false, "message" to "Token recusado pelo servidor de licenças.")
            path == "/api/token/cagueta/test" ->
                return 403 to obj("message" to "O servidor de licenças não concede tokens de teste.")
            path == "/api/device-data" -> {
                val device = JsonParser.parseReader(exchange.requestBody.reader()).asJsonObject
                if (deviceFields.any { device.str(it).isBlank() }) {
                    return 400 to obj("message" to "Dados do dispositivo incompletos.")
                }
                synchronized(devices) { devices.add(device) }
                return 201 to obj("message" to "Dados do dispositivo salvos.")
            }
            path.startsWith("/api/device-data/check/") -> {
                val androidId = path.substringAfterLast('/')
                return 200 to obj("exists" to synchronized(devices) { devices.any { it.str("android_id") == androidId } })
            }
            path == "/api/message" -> return 200 to data["mensagem"]
            host == "ip-api.com" -> {
                val ip = path.removePrefix("/json/")
                return 200 to (ips[ip] ?: obj("status" to "fail", "message" to "invalid query", "query" to ip))
            }
            host == "cep.awesomeapi.com.br" -> {
                val cep = path.removePrefix("/json/")
                return ceps[cep]?.let { 200 to it } ?: (404 to obj("code" to "not_found", "message" to "CEP $cep não encontrado"))
            }
            path == "/api/v1/vehicle/plate/" -> {
                if (q["apikey"].isNullOrBlank()) return 401 to obj("message" to "apikey ausente")
                val placa = placas[q["plate"]]
                return 200 to obj("statusCode" to if (placa != null) 200 else 404, "body" to placa)
            }
        }
        if (q["token"].isNullOrBlank()) return 401 to obj("erro" to "Token ausente.")
        val chave = listOf("cpf", "cnpj", "telefone", "email", "nome", "placa", "cbo").firstNotNullOfOrNull { q[it] }.orEmpty()
        val pessoa = pessoas.firstOrNull { it.str("cpf") == chave }
        val empresa = empresas.firstOrNull { "%014d".format(it.getAsJsonObject("tabela1")["CNPJ"].asLong) == chave }
        val vazio = JsonObject()
        return 200 to when (path) {
            "/api/cpf0" -> pessoa?.let { obj("resultado" to fontes(it)) } ?: vazio
            "/api/cpf" -> pessoa?.let(::fontes) ?: vazio
            "/api/cpf1" -> pessoa?.let(::cadastro) ?: vazio
            "/api/cpftel" -> pessoa?.let {
                obj("DADOS" to listOf(obj("CPF" to it.str("cpf"), "NOME" to it.str("nome"))),
                    "HISTORICO_TELEFONES" to telefones(it).map { t -> obj("DDD" to t.str("ddd"), "TELEFONE" to t.str("numero")) })
            } ?: vazio
            "/api/foto" -> pessoa?.let {
                json(listOf(obj("cpf" to it.str("cpf"), "nome1" to it.str("nome"), "dtnasc" to it.str("nascimento"),
                    "mae" to it.str("mae"), "rg" to it.str("rg"), "foto" to it.str("foto"))))
            } ?: return 404 to obj("erro" to "CPF não encontrado.")
            "/api/parente" -> json(pessoa?.getAsJsonArray("parentes")?.map { it.asJsonObject }.orEmpty().map {
                obj("CPF_Completo" to pessoa!!.str("cpf").toLong(), "NOME" to pessoa.str("nome"),
                    "CPF_VINCULO" to it.str("cpf").toLong(), "NOME_VINCULO" to it.str("nome"), "VINCULO" to it.str("vinculo"))
            })
            "/api/score" -> pessoa?.let {
                obj("CPF" to it.str("cpf"), "NOME" to it.str("nome"), "SCORE" to it["score"], "FAIXA" to it.str("faixa"))
            } ?: vazio
            "/api/email1" -> pessoas.firstOrNull { it.str("email").equals(chave, ignoreCase = true) }?.let {
                obj("Resultado" to obj("CPF" to it.str("cpf"), "NOME" to it.str("nome"), "EMAIL" to it.str("email"),
                    "NASCIMENTO" to it.str("nascimento")))
            } ?: vazio
            "/api/telefone" -> resultados(pessoas.flatMap { p -> telefones(p, "celular").map { p to it } }
                .filter { (_, t) -> t.str("ddd") + t.str("numero") == chave }
                .map { (p, t) -> obj("CPF" to p.str("cpf"), "NOME" to p.str("nome"), "DDD" to t.str("ddd"),
                    "TELEFONE" to t.str("numero"), "OPERADORA" to t.str("operadora")) })
            "/api/fixo" -> resultados(pessoas.flatMap { p -> telefones(p, "fixo").map { p to it } }
                .filter { (_, t) -> t.str("ddd") + t.str("numero") == chave }
                .map { (p, t) -> obj("CPF" to p.str("cpf"), "NOME" to p.str("nome"), "DDD" to t.str("ddd"),
                    "TELEFONE" to t.str("numero"), "ENDERECO" to endereco(p)) })
            "/api/cbo" -> resultados(pessoas.filter { it.str("cbo") == chave }.map {
                obj("NOME" to it.str("nome"), "CPF" to it.str("cpf"), "CBO" to it.str("cbo"),
                    "OCUPACAO" to it.str("ocupacao"), "UF" to it.getAsJsonObject("endereco").str("uf"))
            })
            "/api/nomes" -> obj("Resultado" to pessoas.filter { it.str("nome").contains(chave, ignoreCase = true) }
                .joinToString("") { "Nome: ${it.str("nome")}\nCPF: ${it.str("cpf")}\nNascimento: ${it.str("nascimento")}\nMãe: ${it.str("mae")}\n\n" })
            "/api/cnpj" -> obj("resultado" to listOfNotNull(empresa?.let { obj("tabela1" to listOf(it["tabela1"])) }))
            "/api/cnpjfunc" -> empresa?.let { e ->
                val tabela1 = e.getAsJsonObject("tabela1")
                obj("resultados" to e.getAsJsonArray("funcionarios").map { it.asJsonObject }.map {
                    obj("Nome" to it.str("nome"), "CPF" to it.str("cpf"), "CNPJ" to chave, "RazaoSocial" to tabela1.str("RAZAOSOCIAL"),
                        "Situacao" to it.str("situacao"), "DataAdmissao" to it.str("admissao"), "DataDesligamento" to it["desligamento"])
                })
            } ?: vazio
            "/api/detran" -> placas[chave]?.asJsonObject?.let {
                obj("resultado" to listOf(obj(
                    "dados_veiculo" to listOf(obj("placa" to it.str("license_plate"), "marca_modelo" to it.str("brand"),
                        "renavam" to it.str("registration_number"), "chassi" to it.str("chassis_number"),
                        "ano_fabricacao" to it.str("year_of_manufacture"), "ano_modelo" to it.str("model_year"),
                        "combustivel" to it.str("fuel_type"), "tipo_veiculo" to it.str("vehicle_type"))),
                    "proprietario" to listOf(obj("nome" to it.str("owner"), "cpf" to it.str("cpf"),
                        "municipio" to it.str("city"), "uf" to it.str("state"))))))
            } ?: JsonNull.INSTANCE
            else -> return 404 to obj("erro" to "Rota desconhecida: $path")
        }
    }

    private fun fontes(p: JsonObject) = obj(
        "dados_pessoais" to listOf(obj("CPF" to p.str("cpf"), "NOME" to p.str("nome"), "NASCIMENTO" to p.str("nascimento"),
            "SEXO" to p.str("sexo"), "MAE" to p.str("mae"), "RG" to p.str("rg"))),
        "telefones" to telefones(p).map { obj("DDD" to it.str("ddd"), "TELEFONE" to it.str("numero"), "TIPO" to it.str("tipo")) },
        "enderecos" to listOf(obj("ENDERECO" to endereco(p), "CEP" to p.getAsJsonObject("endereco").str("cep"))),
        "emails" to listOf(obj("EMAIL" to p.str("email")))
    )

    private fun cadastro(p: JsonObject) = obj(
        "DADOS" to obj("CPF" to p.str("cpf"), "NOME" to p.str("nome"), "NASCIMENTO" to p.str("nascimento"),
            "SEXO" to p.str("sexo"), "MAE" to p.str("mae"), "RG" to p.str("rg")),
        "TELEFONES" to telefones(p).map { obj("DDD" to it.str("ddd"), "TELEFONE" to it.str("numero"), "TIPO" to it.str("tipo")) },
        "EMAILS" to listOf(obj("EMAIL" to p.str("email"))),
        "ENDERECOS" to listOf(p.getAsJsonObject("endereco")),
        "PARENTES" to p.getAsJsonArray("parentes")
    )

    private fun telefones(p: JsonObject, tipo: String? = null) =
        p.getAsJsonArray("telefones").map { it.asJsonObject }.filter { tipo == null || it.str("tipo") == tipo }

    private fun endereco(p: JsonObject) = p.getAsJsonObject("endereco").let {
        "${it.str("logradouro")}, ${it.str("numero")} - ${it.str("bairro")}, ${it.str("cidade")}/${it.str("uf")}"
    }

    private fun resultados(linhas: List<JsonObject>) = if (linhas.isEmpty()) JsonObject() else obj("resultados" to linhas)

    private fun JsonObject.str(key: String) = get(key)?.takeUnless { it.isJsonNull }?.asString.orEmpty()

    private fun json(value: Any?): JsonElement = when (value) {
        null -> JsonNull.INSTANCE
        is JsonElement -> value
        is String -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is List<*> -> JsonArray().apply { value.forEach { add(json(it)) } }
        else -> error("Sem forma JSON: $value")
    }

    private fun obj(vararg campos: Pair<String, Any?>) = JsonObject().apply { campos.forEach { (k, v) -> add(k, json(v)) } }
}
