/*
 * Stand-in for the servers the app talks to, none of which is on this machine: its API (the
 * endpoints of com.elvara.movie.api.Api), the web search (GET /search?q=, in the markup of Bing's
 * mobile results) and the pages that the search finds (/pages/...). It runs on the JDK's own HTTP
 * server and computes each answer from the request and the files in stubs/data.
 * By hand: java -cp <classes and their jars> stubserver.StubServerKt stubs/data 8080
 */
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.jsoup.Jsoup
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubServer(private val dataDir: File, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port: Int get() = server.address.port

    init {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        // read only by the API endpoints
        val data by lazy { Gson().fromJson(File(dataDir, "api.json").readText(), JsonObject::class.java) }
        when {
            path == "/api/v1/app/get_config" -> reply(exchange, envelope(200, "ok", data["config"]))
            path == "/api/v1/app/get_hot_keyword" -> {
                val packageName = form(String(exchange.requestBody.readBytes()))["package_name"]
                val keywords = data["hot_keywords"].asJsonObject[packageName ?: ""]
                val list = JsonObject().apply { add("list", keywords) }
                reply(exchange, if (keywords == null) envelope(404, "未知的应用：$packageName", null) else envelope(200, "ok", list))
            }
            path == "/api/info/update" -> {
                val newest = data["versions"].asJsonArray.maxByOrNull { it.asJsonObject["version_code"].asInt }
                reply(exchange, envelope(200, "ok", newest))
            }
            path == "/search" -> reply(exchange, searchPage(exchange), "text/html")
            path.startsWith("/pages/") && File(dataDir, path).isFile ->
                reply(exchange, File(dataDir, path).readText(), "text/html")
            else -> reply(exchange, "not found", "text/plain", 404)
        }
    }

    // the pages whose text holds every word of the query, as organic results
    private fun searchPage(exchange: HttpExchange): String {
        val words = (form(exchange.requestURI.rawQuery ?: "")["q"] ?: "").split(Regex("\\s+")).filter { it.isNotEmpty() }
        val host = exchange.requestHeaders.getFirst("Host")
        val results = File(dataDir, "pages").listFiles()!!.sorted().mapNotNull { file ->
            val page = Jsoup.parse(file.readText())
            val text = page.text()
            if (words.isEmpty() || !words.all { text.contains(it) }) return@mapNotNull null
            "<li class=\"b_algo\"><h2><a href=\"http://$host/pages/${file.name}\">${page.title()}</a></h2></li>"
        }
        return "<html><body><ol id=\"b_results\">${results.joinToString("")}</ol></body></html>"
    }

    private fun form(text: String): Map<String, String> = text.split("&").filter { it.contains("=") }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun envelope(code: Int, msg: String, data: Any?): String =
        Gson().toJson(JsonObject().apply {
            addProperty("code", code)
            addProperty("msg", msg)
            add("data", Gson().toJsonTree(data))
        })

    private fun reply(exchange: HttpExchange, body: String, type: String = "application/json", status: Int = 200) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

fun main(args: Array<String>) {
    val server = StubServer(File(args.getOrElse(0) { "stubs/data" }), args.getOrElse(1) { "8080" }.toInt())
    println("stub server on http://127.0.0.1:${server.port}/ (api: -Dmovie.base_url=http://127.0.0.1:${server.port}/, search: -Dmovie.search_url=http://127.0.0.1:${server.port}/search?q=)")
}
