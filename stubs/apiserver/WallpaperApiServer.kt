/*
 * Stand-in for the wallpaper API server, which can't be had here. It serves the endpoints that
 * com.valvobex.wallpaper.data.source.WallpaperService declares, on 127.0.0.1, computing each answer
 * from the small data set in stubs/apiserver/data (catalog.json and the placeholder files beside it).
 * The app reaches it when the system property "wallpaper.server" holds its address (see
 * data/source/remote/ServerOverride.kt); the start command and the tests that need it start it.
 */
package apiserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.ZoneOffset
import java.util.UUID

class WallpaperApiServer(
    private val dataDir: File = File(System.getProperty("apiserver.data", "stubs/apiserver/data")),
    private val uploadDir: File = File(System.getProperty("apiserver.uploads", "target/apiserver-uploads"))
) {
    private val gson = Gson()
    private val catalog: JsonObject = JsonParser.parseString(File(dataDir, "catalog.json").readText()).asJsonObject
    private val items: MutableList<JsonObject> = catalog.getAsJsonArray("items").map { it.asJsonObject }.toMutableList()
    private var server: HttpServer? = null

    /** The address to put in the "wallpaper.server" property, e.g. http://127.0.0.1:40123 */
    val baseUrl: String
        get() = "http://127.0.0.1:${server!!.address.port}"

    fun start(port: Int = 0): WallpaperApiServer {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                send(exchange, 500, "text/plain", (e.message ?: e.toString()).toByteArray())
            }
        }
        s.start()
        server = s
        uploadDir.mkdirs()
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.path.trimEnd('/')
        val query = parseQuery(ex.requestURI.rawQuery)
        val offset = query["offset"]?.toIntOrNull() ?: 0
        val fetch = query["fetch_size"]?.toIntOrNull() ?: 20
        val seg = path.split('/').filter { it.isNotEmpty() }
        when {
            path.startsWith("/files/") -> serveFile(ex, File(dataDir, "files/" + path.removePrefix("/files/")))
            path.startsWith("/uploads/") -> serveFile(ex, File(uploadDir, path.removePrefix("/uploads/")))
            path.startsWith("/api/timezone") -> sendJson(ex, serverTime())
            path.startsWith("/v1/api/page/title/") -> ok(ex, sectionsPage(pageSections(seg.last()), offset, fetch))
            path.startsWith("/v1/api/page/key/") -> {
                val key = seg.last()
                if (catalog.getAsJsonObject("pages").has(key)) ok(ex, sectionsPage(pageSections(key), offset, fetch))
                else if (sectionOf(key) != null) ok(ex, itemsPage(itemsTagged(key), offset, fetch, sectionOf(key)))
                else fail(ex, 404, "no page or section $key")
            }
            path.startsWith("/v1/api/wallpaper/page/") || path.startsWith("/v1/api/wallpaperSuit/homePage/") ->
                ok(ex, itemsPage(pageItems(seg.last()), offset, fetch, null))
            path == "/v1/api/wallpaperSuit/page/theme" -> ok(ex, itemsPage(itemsTagged("theme"), offset, fetch, sectionOf("theme")))
            path.startsWith("/v1/api/pack/category/") -> ok(ex, itemsPage(itemsTagged(seg[seg.size - 2]), offset, fetch, sectionOf(seg[seg.size - 2])))
            path.startsWith("/v1/api/wallpaper/resource/") -> {
                val item = items.firstOrNull { it.get("key")?.asString == seg.last() }
                if (item == null) fail(ex, 404, "no resource ${seg.last()}")
                else ok(ex, JsonObject().apply { add("item", withBase(ex, item)) })
            }
            path.startsWith("/v1/api/widget/page/new/") || path.startsWith("/v1/api/widget/category/new/") ->
                ok(ex, widgetPage(if (path.endsWith("/resources")) seg[seg.size - 2] else seg.last(), offset, fetch))
            path == "/v1/api/widget/weather/search" -> ok(ex, weather(query["lat"] ?: "0", query["lon"] ?: "0"))
            path.endsWith("/v1/api/wallpaper/user/upload") && ex.requestMethod == "POST" -> upload(ex)
            else -> fail(ex, 404, "no such endpoint $path")
        }
    }

    // ---- the answers ----

    private fun pageSections(page: String): List<JsonObject> =
        catalog.getAsJsonObject("pages").getAsJsonArray(page)?.mapNotNull { sectionOf(it.asString) } ?: emptyList()

    private fun sectionOf(key: String): JsonObject? = catalog.getAsJsonObject("sections").getAsJsonObject(key)?.deepCopy()?.apply {
        addProperty("key", key)
    }

    private fun itemsTagged(tag: String): List<JsonObject> =
        items.filter { item -> item.getAsJsonArray("tags")?.any { it.asString == tag } == true }

    /** A page's items: those of each of its sections in turn, each item once. */
    private fun pageItems(page: String): List<JsonObject> =
        (pageSections(page).flatMap { itemsTagged(it.get("key").asString) } + itemsTagged(page)).distinctBy { it.get("key").asString }

    private fun nextOffset(offset: Int, count: Int, total: Int): Int = if (offset + count < total) offset + count else -1

    private fun sectionsPage(sections: List<JsonObject>, offset: Int, fetch: Int): JsonObject {
        val slice = sections.drop(offset).take(fetch)
        val arr = JsonArray()
        slice.forEach { section ->
            section.add("items", JsonArray().apply { itemsTagged(section.get("key").asString).forEach { add(it) } })
            arr.add(section)
        }
        return JsonObject().apply {
            add("sections", arr)
            addProperty("offset", nextOffset(offset, slice.size, sections.size))
        }
    }

    private fun itemsPage(all: List<JsonObject>, offset: Int, fetch: Int, section: JsonObject?): JsonObject {
        val slice = JsonArray().apply { all.drop(offset).take(fetch).forEach { add(it) } }
        return JsonObject().apply {
            add("items", slice)
            if (section != null) add("sections", JsonArray().apply { add(section.apply { add("items", slice) }) })
            addProperty("offset", nextOffset(offset, slice.size(), all.size))
        }
    }

    private fun widgetPage(key: String, offset: Int, fetch: Int): JsonObject {
        val all = catalog.getAsJsonObject("widgets").getAsJsonArray(key)?.toList() ?: emptyList()
        val slice = all.drop(offset).take(fetch)
        return JsonObject().apply {
            add("sections", JsonArray().apply { slice.forEach { add(it) } })
            addProperty("offset", nextOffset(offset, slice.size, all.size))
            addProperty("hasLoadMore", offset + slice.size < all.size)
        }
    }

    /** The data set's forecast, placed at the asked coordinates, with times counted from now. */
    private fun weather(lat: String, lon: String): JsonObject {
        val w = catalog.getAsJsonObject("weather").deepCopy()
        w.addProperty("lat", lat)
        w.addProperty("lon", lon)
        val now = Instant.now().epochSecond
        w.getAsJsonArray("hour")?.forEachIndexed { i, h -> h.asJsonObject.addProperty("epochDateTime", now + i * 3600L) }
        w.getAsJsonArray("day")?.forEachIndexed { i, d -> d.asJsonObject.addProperty("epochDate", now + i * 86400L) }
        return w
    }

    private fun serverTime(): JsonObject {
        val now = Instant.now()
        val utc = now.atOffset(ZoneOffset.UTC)
        return JsonObject().apply {
            addProperty("abbreviation", "UTC")
            addProperty("datetime", utc.toString())
            addProperty("utc_datetime", utc.toString())
            addProperty("utc_offset", "+00:00")
            addProperty("timezone", "Etc/UTC")
            addProperty("unixtime", now.epochSecond)
            addProperty("day_of_week", utc.dayOfWeek.value % 7)
            addProperty("day_of_year", utc.dayOfYear)
            addProperty("week_number", utc.get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR))
        }
    }

    /** Stores each file part under the upload folder and lists it from then on under the tag "user_upload". */
    private fun upload(ex: HttpExchange) {
        val contentType = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val boundary = contentType.substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) return fail(ex, 400, "multipart body expected")
        val parts = parseMultipart(ex.requestBody.readBytes(), boundary)
        val file = parts.firstOrNull { it.first.contains("filename=") } ?: return fail(ex, 400, "no file part")
        val key = "upload_" + UUID.randomUUID().toString().replace("-", "").take(12)
        val ext = Regex("filename=\"[^\"]*?(\\.[A-Za-z0-9]+)\"").find(file.first)?.groupValues?.get(1) ?: ""
        File(uploadDir, key + ext).writeBytes(file.second)
        val url = "{base}/uploads/$key$ext"
        fun field(name: String) = parts.firstOrNull { it.first.contains("name=\"$name\"") && !it.first.contains("filename=") }
            ?.second?.toString(Charsets.UTF_8)
        val type = field("type")?.toIntOrNull() ?: 0
        val isVideo = type == 1
        val item = JsonObject().apply {
            addProperty("key", key)
            addProperty("title", field("name") ?: key)
            addProperty("type", type)
            add("author", JsonObject().apply { addProperty("name", field("author") ?: "") })
            addProperty("vip", 0)
            addProperty("thumbUrl", url)
            add("content", JsonObject().apply {
                addProperty("imageUrl", url)
                if (isVideo) addProperty("videoUrl", url)
            })
            add("tags", JsonArray().apply { add("user_upload") })
        }
        items.add(item)
        ok(ex, JsonObject().apply { addProperty("resourceKey", key) })
    }

    // ---- plumbing ----

    private fun withBase(ex: HttpExchange, e: JsonElement): JsonElement =
        JsonParser.parseString(gson.toJson(e).replace("{base}", "http://" + ex.requestHeaders.getFirst("Host")))

    private fun ok(ex: HttpExchange, data: JsonElement) = sendJson(ex, JsonObject().apply {
        addProperty("errorCode", 0)
        addProperty("errorMsg", "")
        add("data", withBase(ex, data))
    })

    private fun fail(ex: HttpExchange, code: Int, msg: String) = sendJson(ex, JsonObject().apply {
        addProperty("errorCode", code)
        addProperty("errorMsg", msg)
    })

    private fun sendJson(ex: HttpExchange, body: JsonElement) =
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).toByteArray())

    private fun serveFile(ex: HttpExchange, f: File) {
        if (!f.isFile) return send(ex, 404, "text/plain", "not found".toByteArray())
        val type = when (f.extension.lowercase()) {
            "png" -> "image/png"; "jpg", "jpeg" -> "image/jpeg"; "mp4" -> "video/mp4"; "zip" -> "application/zip"
            else -> "application/octet-stream"
        }
        send(ex, 200, type, f.readBytes())
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun parseQuery(raw: String?): Map<String, String> = raw?.split('&')?.filter { '=' in it }?.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    } ?: emptyMap()

    /** Splits a multipart body into (headers, content) pairs. */
    private fun parseMultipart(body: ByteArray, boundary: String): List<Pair<String, ByteArray>> {
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { part ->
            val headerEnd = part.indexOf("\r\n\r\n")
            if (headerEnd < 0) return@mapNotNull null
            val content = part.substring(headerEnd + 4).removeSuffix("\r\n")
            part.substring(0, headerEnd) to content.toByteArray(Charsets.ISO_8859_1)
        }
    }

    companion object {
        /** Runs the server in the foreground: `java ... apiserver.WallpaperApiServer [port]`. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = WallpaperApiServer().start(args.firstOrNull()?.toInt() ?: 0)
            println("wallpaper API stand-in at ${server.baseUrl}")
        }
    }
}
