/*
 * Carries device details for Gson, which writes each field under the JSON key in its
 * SerializedName. fromDevice builds it from a DeviceInfo and adds memory event counts.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * Every property is private, so other code sees these values only through the serialized JSON or
 * the generated equals, hashCode and toString. By default Gson leaves out null fields, so the two
 * web view fields are dropped from the JSON when null.
 */
internal data class DeviceDTO(
    @SerializedName("country")
    private val country: String,
    @SerializedName("ua")
    private val ua: String,
    @SerializedName("device_type")
    private val deviceType: String,
    @SerializedName("orientation")
    private val orientation: String,
    @SerializedName("make")
    private val make: String,
    @SerializedName("model")
    private val model: String,
    @SerializedName("os")
    private val os: String,
    @SerializedName("osv")
    private val osv: String,
    @SerializedName("osvr")
    private val osvr: String,
    @SerializedName("hwv")
    private val hwv: String,
    @SerializedName("h")
    private val h: Int,
    @SerializedName("w")
    private val w: Int,
    @SerializedName("ppi")
    private val ppi: Int,
    @SerializedName("ifa")
    private val ifa: String,
    @SerializedName("x_ifa")
    private val xifa: String,
    @SerializedName("connection_type")
    private val connectionType: String,
    @SerializedName("memory_total")
    private val memoryTotal: Int,
    @SerializedName("memory_free")
    private val memoryFree: Int,
    @SerializedName("memory_threshold")
    private val memoryThreshold: Int,
    @SerializedName("language")
    private val language: String,
    @SerializedName("web_view_package")
    private val webViewPackage: String?,
    @SerializedName("web_view_version")
    private val webViewVersion: String?,
    @SerializedName("carrier")
    private val carrier: String,
    @SerializedName("lme")
    private val lowMemoryEvents: Int,
    @SerializedName("cme")
    private val criticalMemoryEvents: Int

) {
    companion object {
        /**
         * Mostly copies fields one to one, but height and width become h and w. The low and
         * critical memory event counts come from MemoryEvents rather than from the DeviceInfo, so
         * they are read at the moment this call runs.
         */
        fun fromDevice(device: DeviceInfo): DeviceDTO =
            DeviceDTO(
                country = device.country,
                ua = device.ua,
                deviceType = device.deviceType,
                orientation = device.orientation,
                make = device.make,
                model = device.model,
                os = device.os,
                osv = device.osv,
                osvr = device.osvr,
                hwv = device.hwv,
                h = device.height,
                w = device.width,
                ppi = device.ppi,
                ifa = device.ifa,
                xifa = device.xifa,
                connectionType = device.connectionType,
                memoryTotal = device.memoryTotal,
                memoryFree = device.memoryFree,
                memoryThreshold = device.memoryThreshold,
                language = device.language,
                webViewPackage = device.webViewPackage,
                webViewVersion = device.webViewVersion,
                carrier = device.carrier,
                lowMemoryEvents = MemoryEvents.low,
                criticalMemoryEvents = MemoryEvents.critical,
            )
    }
}
