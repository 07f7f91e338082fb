/*
 * Flattens the core's load and show errors into one ErrorDto shape for Unity.
 */
package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.ShowError

/** A load or show error for Unity: its kind (e.g. "NoFill", "NotRequested"), and the code and message it carries. */
class ErrorDto internal constructor(val type: String, val code: Int?, val message: String?)

/**
 * type is the runtime class's simple name, so a LoadError.RequestFailed gives "RequestFailed".
 * code is always null for load errors, and message is set only for RequestFailed.
 */
fun LoadError.toErrorDto() = ErrorDto(javaClass.simpleName, null, (this as? LoadError.RequestFailed)?.message)

/**
 * Code and message come only from ShowFailed; any other show error gives its class name with both
 * null.
 */
fun ShowError.toDto() =
    ErrorDto(javaClass.simpleName, (this as? ShowError.ShowFailed)?.adapterCode, (this as? ShowError.ShowFailed)?.errorName)
