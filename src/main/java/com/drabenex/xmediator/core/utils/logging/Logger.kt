/*
 * A destination for log records; messages come as lambdas, so a destination can skip building text
 * it drops.
 */
package com.drabenex.xmediator.core.utils.logging

interface Logger {
    suspend fun init()
    fun log(timestamp: Long?, category: Category, level: Level, message: () -> String)
}
