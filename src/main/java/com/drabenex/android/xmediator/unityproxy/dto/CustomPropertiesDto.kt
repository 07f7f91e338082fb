/*
 * Collects typed custom properties in a plain map and turns them into a CustomProperties object.
 * The static put helpers fill a caller's mutable map, which is then wrapped in this DTO.
 * toCustomProperties walks the map and adds each entry according to its runtime type.
 */
package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.buildCustomProperties

class CustomPropertiesDto(
    val properties: Map<String, Any?>
) {
    companion object {
        /**
         * A later put with an existing key overwrites the earlier value, whatever its type.
         */
        @JvmStatic
        fun putBool(map: MutableMap<String, Any?>, key: String, value: Boolean) {
            map[key] = value
        }

        @JvmStatic
        fun putDouble(map: MutableMap<String, Any?>, key: String, value: Double) {
            map[key] = value
        }

        @JvmStatic
        fun putFloat(map: MutableMap<String, Any?>, key: String, value: Float) {
            map[key] = value
        }

        @JvmStatic
        fun putInt(map: MutableMap<String, Any?>, key: String, value: Int) {
            map[key] = value
        }

        @JvmStatic
        fun putString(map: MutableMap<String, Any?>, key: String, value: String) {
            map[key] = value
        }

        /**
         * The array is stored as is; toCustomProperties later turns it into a set of strings.
         */
        @JvmStatic
        fun putStringSet(map: MutableMap<String, Any?>, key: String, value: Array<String>) {
            map[key] = value
        }
    }

    fun toCustomProperties(): CustomProperties {
        return buildCustomProperties {
            // Entries whose value is null or of a type not listed below are skipped without error.
            // Arrays and collections become string sets through string templates, so ["a", "a",
            // "b"] yields {"a", "b"}, and a null element becomes "null".
            properties.forEach { property ->
                when (val value = property.value) {
                    is Boolean -> addBoolean(property.key, value)
                    is Double -> addDouble(property.key, value)
                    is Float -> addFloat(property.key, value)
                    is Int -> addInt(property.key, value)
                    is Long -> addLong(property.key, value)
                    is String -> addString(property.key, value)
                    is Array<*> -> addStringSet(property.key, value.map { "$it" }.toSet())
                    is Collection<*> -> addStringSet(property.key, value.map { "$it" }.toSet())
                }
            }
        }
    }
}
