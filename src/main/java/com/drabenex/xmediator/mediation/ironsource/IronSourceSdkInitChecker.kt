/*
 * Checks that the ironSource SDK classes are present before the SDK is used, turning their absence
 * into an Initialization error.
 */
package com.drabenex.xmediator.mediation.ironsource

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

internal object IronSourceSdkInitChecker {
    /** The SDK must be on the class path of [cls]'s class loader; otherwise init fails. */
    fun checkInit(cls: Class<*>): Either<AdapterLoadError, Unit> = try {
        // initialize is false, so the class is only looked up and its static initializers do not
        // run.
        Class.forName("com.unity3d.ironsourceads.IronSourceAds", false, cls.classLoader)
        success(Unit)
    } catch (e: ClassNotFoundException) {
        error(AdapterLoadError.Initialization)
    }
}
