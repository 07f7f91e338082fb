// Stand-in for the mediation backend: a small HTTP server on a loopback port that answers the
// SDK's configuration and waterfall requests from one JSON file.
package com.drabenex.xmediator.backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID

/**
 * Serves `{"apps": {"<appKey>": {"partners": [...], "allowBannerReloading": true|false, "placements":
 * [{"placementId", "adType", "waterfall": [instance...], "postbid": [instance...]}]}}}`. `POST /init`
 * answers an app key with its partners and toggle; `POST /waterfall` answers a placement of that ad
 * type with its waterfall, the request's bids placed among the instances by price. An unknown app
 * key or placement is a 404.
 */
class MediationBackend(private val configuration: JsonObject) {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/init") { exchange -> answer(exchange) { init(it) } }
        createContext("/waterfall") { exchange -> answer(exchange) { waterfall(it) } }
    }

    /** The request bodies received, oldest first. */
    val received: MutableList<JsonObject> = java.util.Collections.synchronizedList(mutableListOf())

    /** The base URL the SDK's `xmediator.host` setting is pointed at. */
    val url: String
        get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    fun start(): MediationBackend = apply { server.start() }

    fun stop() = server.stop(0)

    private fun app(request: JsonObject): JsonObject? =
        configuration.getAsJsonObject("apps")?.getAsJsonObject(request.get("appKey")?.asString ?: "")

    private fun init(request: JsonObject): JsonElement? =
        app(request)?.let { app ->
            JsonObject().apply {
                add("partners", app.get("partners") ?: JsonArray())
                add("allowBannerReloading", app.get("allowBannerReloading"))
            }
        }

    private fun waterfall(request: JsonObject): JsonElement? {
        val placement = app(request)?.getAsJsonArray("placements")?.map { it.asJsonObject }?.firstOrNull {
            it.get("placementId").asString == request.get("placementId").asString &&
                it.get("adType").asString == request.get("adType").asString
        } ?: return null
        val bids = request.getAsJsonArray("bids").map { bid ->
            JsonObject().apply {
                add("partnerId", bid.asJsonObject.get("partnerId"))
                add("bidId", bid.asJsonObject.get("bidId"))
                add("price", bid.asJsonObject.get("price"))
            }
        }
        val instances = (placement.getAsJsonArray("waterfall")?.map { it.asJsonObject }.orEmpty() + bids)
            .sortedByDescending { it.get("price")?.takeUnless { price -> price.isJsonNull }?.asFloat ?: 0f }
        return JsonObject().apply {
            addProperty("waterfallId", UUID.randomUUID().toString())
            add("instances", JsonArray().apply { instances.forEach(::add) })
            add("postbid", placement.get("postbid") ?: JsonArray())
        }
    }

    private fun answer(exchange: HttpExchange, handler: (JsonObject) -> JsonElement?) {
        val request = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
        received += request
        val response = handler(request)
        val body = (response ?: JsonObject().apply { addProperty("error", "unknown app key or placement") })
            .toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (response == null) 404 else 200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
