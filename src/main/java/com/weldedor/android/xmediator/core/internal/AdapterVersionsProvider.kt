/*
 * Loads the bundled adapter version table once and exposes it as a string map.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.Properties

/**
 * The versions of the adapters this build ships, by network class name, from the
 * `adapter_versions.properties` resource beside this class.
 */
internal class AdapterVersionsProvider {
    val versions: Properties by lazy {
        Properties().apply {
            // The resource name resolves relative to this class's package; a missing resource
            // leaves the Properties empty instead of failing.
            AdapterVersionsProvider::class.java.getResourceAsStream("adapter_versions.properties")?.use { load(it) }
        }
    }
}

/**
 * The map is rebuilt from the properties on each access.
 */
internal val AdapterVersionsProvider.adapterVersions: Map<String, String>
    get() = versions.stringPropertyNames().associateWith { versions.getProperty(it) }
