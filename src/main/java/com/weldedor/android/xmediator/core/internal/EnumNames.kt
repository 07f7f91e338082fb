/*
 * Extension functions give enum names lowercased with the US locale, whatever the device locale.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.Locale

internal fun LogSourceKind.lowercaseName(): String {
    return name.lowercase(Locale.US)
}

internal fun AdMode.lowercaseName(): String = name.lowercase(Locale.US)
