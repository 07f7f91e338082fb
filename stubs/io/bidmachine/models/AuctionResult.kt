// Stand-in for the Stack SDK (io.bidmachine.models).
package io.bidmachine.models

class AuctionResult(val id: String, val price: Double, val creativeId: String?, val creativeFormat: String?)
