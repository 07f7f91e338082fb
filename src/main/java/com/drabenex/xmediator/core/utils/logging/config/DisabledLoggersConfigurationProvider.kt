/*
 * Supplies, on each call, a new LoggersConfiguration whose two arguments are both null.
 */
package com.drabenex.xmediator.core.utils.logging.config

internal object DisabledLoggersConfigurationProvider : () -> LoggersConfiguration {

    override fun invoke() = LoggersConfiguration(null, null)
}
