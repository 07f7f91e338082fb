package com.drabenex.android.xmediator.unityproxy.executors

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Runs each task, in order, on one background thread. */
object BackgroundThreadExecutor : Executor by Executors.newSingleThreadExecutor()
