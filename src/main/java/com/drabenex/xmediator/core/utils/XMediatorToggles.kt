package com.drabenex.xmediator.core.utils

/** Switches for SDK behaviour that the app's configuration may turn on. */
object XMediatorToggles {
    /** Lets the placement API load a banner again by hand. */
    @Volatile
    var isAllowBannerReloadingEnabled = false
}
