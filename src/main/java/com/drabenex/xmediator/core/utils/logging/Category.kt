/*
 * Names a log topic by a string that log configurations filter on.
 */
package com.drabenex.xmediator.core.utils.logging

/**
 * A log topic. Each package declares its own topics as extension vals on [Category.Companion].
 */
class Category(val value: String) {
    companion object
}
