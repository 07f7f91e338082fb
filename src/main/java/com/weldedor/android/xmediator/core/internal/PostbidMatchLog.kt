/*
 * Lazily builds the debug message that reports which postbid result was matched.
 */
package com.weldedor.android.xmediator.core.internal

internal class PostbidMatchLog(private val postbidResult: PostbidResult) :
    Function0<String> {

    override fun invoke(): String = "Matched with postbidResult: $postbidResult"
}
