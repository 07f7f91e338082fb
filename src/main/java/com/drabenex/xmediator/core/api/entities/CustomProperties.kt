/*
 * Holds an app's load properties and the builder used to make them.
 */
package com.drabenex.xmediator.core.api.entities

/** Key-value properties the app sends with a load. */
data class CustomProperties(val values: Map<String, Any>) {

    class Builder {
        private val values = mutableMapOf<String, Any>()

        /**
         * Each add returns the builder for chaining, and a repeated key keeps the last value:
         * addInt("level", 3).addInt("level", 4) leaves level=4.
         */
        fun addBoolean(key: String, value: Boolean) = apply { values[key] = value }
        fun addDouble(key: String, value: Double) = apply { values[key] = value }
        fun addFloat(key: String, value: Float) = apply { values[key] = value }
        fun addInt(key: String, value: Int) = apply { values[key] = value }
        fun addLong(key: String, value: Long) = apply { values[key] = value }
        fun addString(key: String, value: String) = apply { values[key] = value }
        fun addStringSet(key: String, value: Set<String>) = apply { values[key] = value }

        /**
         * toMap copies, so adding to the builder after build does not change properties already
         * built.
         */
        fun build() = CustomProperties(values.toMap())
    }
}

/**
 * Runs block on a new builder and builds the result, e.g. buildCustomProperties {
 * addBoolean("vip", true) }.
 */
fun buildCustomProperties(block: CustomProperties.Builder.() -> Unit): CustomProperties =
    CustomProperties.Builder().apply(block).build()
