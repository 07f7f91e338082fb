/*
 * Serializable response model carrying configured modules and an optional numeric log level.
 */
package com.chartboost.core.network.model

import kotlinx.serialization.Serializable

@Serializable
internal data class AppConfigResponse(
    val modules: List<AppConfigModuleResponse>,
    val logLevel: Int?,
)
