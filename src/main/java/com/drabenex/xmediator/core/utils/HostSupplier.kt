/*
 * Reads the backend host from a JVM system property.
 */
package com.drabenex.xmediator.core.utils

/**
 * The backend's base URL, read from the `xmediator.host` setting (a system property the app, or
 * its test, sets before the SDK starts).
 */
object HostSupplier {
    const val HOST_SETTING = "xmediator.host"

    /**
     * Throws IllegalStateException on every call until the property is set, and never returns
     * null.
     */
    fun getHost(): String =
        System.getProperty(HOST_SETTING) ?: throw IllegalStateException("$HOST_SETTING is not set")
}
