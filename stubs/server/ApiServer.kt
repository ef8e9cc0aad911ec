// Replacement for the app's API server, for the tests and the start example: a JDK HttpServer on
// a free loopback port that serves MainRepository's calls from the data files beside it.
package stubs

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class ApiServer(private val rc4Key: String) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The tabs it serves. */
    var tabs = JSONObject(read("configs.json")).getJSONArray("data")

    /** While set, it answers every call with a non-zero code, as a server that fails. */
    var failing = false

    /** The HTTP status of its answers. */
    var status = 200

    /** The token given to each udi, and the push ids each udi posted. */
    val tokens = ConcurrentHashMap<String, String>()
    val cids = ConcurrentHashMap<String, Map<String, Any?>>()

    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val udi = exchange.requestHeaders.getFirst("udi").orEmpty()
            val data: Any? = if (failing || udi.isEmpty()) null else when (exchange.requestURI.path) {
                "/api/v2/app/configs" -> tabs
                "/api/v1/token" -> JSONObject().put("token", tokens.getOrPut(udi) { UUID.randomUUID().toString() })
                "/api/v1/client/cids" -> JSONObject(body).let { json ->
                    cids[json.getString("udi")] = json.keys().asSequence().filter { it != "udi" }.associateWith { json.get(it) }
                    JSONObject.NULL
                }
                "/api/v1/game/resources" -> if (form(body)["udi"] != udi) null else encrypt(read("resources.json"))
                else -> null
            }
            val answer = JSONObject().put("code", if (data == null) 1 else 0).put("data", data).toString().toByteArray()
            exchange.sendResponseHeaders(status, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun read(name: String) = javaClass.getResource("/$name")!!.readText()

    private fun form(body: String) = body.split("&").associate {
        it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
    }

    /** RC4 under the app's key, then Base64. */
    private fun encrypt(text: String): String {
        val cipher = Cipher.getInstance("ARCFOUR")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(rc4Key.toByteArray(), "ARCFOUR"))
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray()))
    }
}
