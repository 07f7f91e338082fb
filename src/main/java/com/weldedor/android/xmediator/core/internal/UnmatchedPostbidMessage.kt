/*
 * Deferred log text that embeds the postbid result's string form, built again on each invocation.
 */
package com.weldedor.android.xmediator.core.internal

internal class UnmatchedPostbidMessage(private val postbidResult: PostbidResult) : () -> String {
    override fun invoke(): String {
        return "Unmatched with postbidResult: $postbidResult"
    }
}
