// Stand-in for the FairBid SDK: options of an ad request.
package com.fyber.fairbid.ads

class RequestOptions {
    var customParameters: Map<String, String> = emptyMap()
}
