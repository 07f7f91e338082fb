/*
 * Log severities in rising order of declaration, so configurations compare them with >=.
 */
package com.drabenex.xmediator.core.utils.logging

enum class Level { DEBUG, INFO, WARN, ERROR }
