// Stand-in for the ironSource SDK's logger package: errors and the logger hook the adapters call.
package com.ironsource.mediationsdk.logger

class IronSourceError(val errorCode: Int, val errorMessage: String) {
    override fun toString() = "IronSourceError(code=$errorCode, message=$errorMessage)"
}

enum class IronSourceTag { API, NATIVE }

/** A logger that hands each SDK message (tag, message, level) to [listener]. */
class b(val listener: (IronSourceTag, String, Int) -> Unit, val level: Int)

class IronSourceLoggerManager private constructor() {
    private val loggers = mutableListOf<b>()

    fun addLogger(logger: b) {
        // Loggers are only stored in this stub, while the real manager passes its log messages to
        // them.
        loggers += logger
    }

    companion object {
        private val logger = IronSourceLoggerManager()
        fun getLogger() = logger
    }
}
