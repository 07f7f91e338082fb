/*
 * Gives log lines a LevelPlay Category, and each read builds a new one.
 */
package com.drabenex.xmediator.mediation.levelplay

import com.drabenex.xmediator.core.utils.logging.Category

val Category.Companion.levelPlay: Category
    get() = Category("LevelPlay")
