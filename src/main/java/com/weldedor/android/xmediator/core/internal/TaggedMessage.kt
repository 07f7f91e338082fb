/*
 * Prefixes a supplied message with the owner's name as "<name> - <message>", calling the supplier
 * only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

class TaggedMessage(
    private val owner: AdComponent,
    private val messageSupplier: () -> String,
) : () -> String {
    override fun invoke(): String {
        return "${owner.name} - ${messageSupplier.invoke()}"
    }
}
