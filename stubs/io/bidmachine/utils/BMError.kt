// Stand-in for the Stack SDK (io.bidmachine.utils).
package io.bidmachine.utils

class BMError(val code: Int, val message: String) {
    companion object {
        const val NO_FILL = 103
    }
}
