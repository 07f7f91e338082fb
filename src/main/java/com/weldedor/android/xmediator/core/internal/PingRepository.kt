/*
 * Pings through the API and logs the reply; the host argument only appears in the log message.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class PingRepository(private val api: PingApi) : PingDataSource {

    override suspend fun ping(host: String): Boolean {
        XMediatorLogger.debug(Category.ping) { "Pinging  host $host" }
        val response = api.ping()
        XMediatorLogger.debug(Category.ping) { "Ping response was ${response.body()?.status}" }
        // A missing body gives a null status, so only a "pong" status returns true.
        return response.body()?.status == "pong"
    }
}
