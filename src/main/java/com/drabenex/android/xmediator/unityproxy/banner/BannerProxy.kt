/*
 * Keeps a registry of Banner objects for callers that refer to them only by a string id. Each
 * create overload builds a Banner through the createBanner factory, passes the setup arguments to
 * it, then stores it under a fresh random UUID string and returns that id. Every other method
 * looks the id up in the map and passes the call on to the stored banner. An id must come from
 * create before any other call can reach a banner.
 */
package com.drabenex.android.xmediator.unityproxy.banner

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import java.util.UUID

object BannerProxy {

    /**
     * Factory used by both create overloads to build each new Banner.
     */
    private var createBanner: () -> Banner = { Banner() }

    // Banners keyed by the random instance id handed back to the caller.
    private val banners = mutableMapOf<String, Banner>()

    @JvmStatic
    fun create(
        activity: Activity,
        placementId: String,
        size: Int,
        x: Int,
        y: Int,
        test: Boolean,
        verbose: Boolean,
        listener: UnityBannerListener,
    ): String {
        // The banner's create call runs before an id exists, so if it throws, nothing is stored
        // and no id is returned.
        return createBanner().also { banner ->
            banner.create(activity, placementId, size, x, y, test, verbose, listener)
        }.let { banner ->
            UUID.randomUUID().toString().also { id ->
                banners[id] = banner
            }
        }
    }

    @JvmStatic
    fun create(
        activity: Activity,
        placementId: String,
        size: Int,
        position: Int,
        test: Boolean,
        verbose: Boolean,
        listener: UnityBannerListener,
    ): String {
        // Same flow as the x/y overload, but placement comes from a single position value handed
        // to the banner.
        return createBanner().also { banner ->
            banner.create(activity, placementId, size, position, test, verbose, listener)
        }.let { banner ->
            UUID.randomUUID().toString().also { id ->
                banners[id] = banner
            }
        }
    }

    @JvmStatic
    fun destroy(instanceId: String) {
        // The entry is removed before destroy runs, so the id stops resolving even if destroy
        // throws, and a second destroy with the same id does nothing.
        banners.remove(instanceId)?.destroy()
    }

    @JvmStatic
    fun hide(instanceId: String) {
        // An unknown or destroyed id yields null here and the call is skipped silently, as in
        // every forwarding method below.
        banners[instanceId]?.hide()
    }

    @JvmStatic
    fun load(instanceId: String, customProperties: CustomPropertiesDto?) {
        banners[instanceId]?.load(customProperties)
    }

    @JvmStatic
    fun setAdSpace(instanceId: String, adSpace: String?) {
        banners[instanceId]?.setAdSpace(adSpace)
    }

    @JvmStatic
    fun setPosition(instanceId: String, x: Int, y: Int) {
        banners[instanceId]?.setPosition(x, y)
    }

    @JvmStatic
    fun show(instanceId: String) {
        banners[instanceId]?.show()
    }

    @JvmStatic
    fun show(instanceId: String, position: Int) {
        banners[instanceId]?.show(position)
    }

    @JvmStatic
    fun show(instanceId: String, x: Int, y: Int) {
        banners[instanceId]?.show(x, y)
    }
}
