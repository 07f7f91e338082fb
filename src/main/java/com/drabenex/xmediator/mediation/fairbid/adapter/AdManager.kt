/*
 * Routes FairBid ad events for each placement to at most one mediation listener and one bidding
 * listener. The listeners are held in two concurrent maps of soft references keyed by placement
 * id. Subclasses implement init to hook their SDK listener, and that listener calls the internal
 * do* methods, which look up the live listener and forward the event. A listener whose soft
 * reference was cleared counts as absent, so its events are dropped and its slot can be reused.
 * Whether mediation holds a placement decides whether bidding hears available or already-used.
 */
package com.drabenex.xmediator.mediation.fairbid.adapter

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.fairbid.domain.contract.AdManagerContract
import com.drabenex.xmediator.mediation.fairbid.domain.contract.FairBidCustomListener
import com.drabenex.xmediator.mediation.fairbid.domain.entities.FairBidResult
import com.drabenex.xmediator.mediation.fairbid.domain.entities.Reason
import com.drabenex.xmediator.mediation.fairbid.utils.fairBid
import com.drabenex.xmediator.mediation.fairbid.utils.toSuccessResult
import com.fyber.fairbid.ads.ImpressionData
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap

internal abstract class AdManager : AdManagerContract {

    /**
     * Each map keeps one listener per placement id. A new entry replaces an old one only when the
     * old reference is gone, and the soft references do not keep the listener objects alive.
     */
    private val mediationListeners = ConcurrentHashMap<String, SoftReference<FairBidCustomListener>>()
    private val biddingListeners = ConcurrentHashMap<String, SoftReference<FairBidCustomListener>>()

    /**
     * Prefix put before every log message written here and in subclasses.
     */
    abstract val tag: String

    /**
     * In BannerManagerImp this hands the FairBid banner listener to the SDK, and that listener is
     * what feeds the do* methods.
     */
    abstract fun init()

    /**
     * Looks only at the mediation map and counts only a live listener. A placement whose soft
     * reference was cleared reads as free, even though the stale entry stays in the map until it
     * is unregistered or overwritten.
     */
    override fun isAlreadyRegistered(placementId: String) =
        mediationListeners[placementId]?.get() != null

    /**
     * A second bidding listener for a placement that already has a live one is refused. It gets
     * onUnavailable with ALREADY_USED at once and is not stored, so the first one keeps receiving
     * events. A cleared reference counts as free and is overwritten.
     */
    override fun registerBiddingListener(placementId: String, listener: FairBidCustomListener) {
        val ref = biddingListeners[placementId]

        if (ref?.get() != null) {
            XMediatorLogger.info(Category.fairBid) { "$tag Bidding onUnavailable placementId: $placementId already registered" }
            listener.onUnavailable(FairBidResult.Error(placementId, Reason.ALREADY_USED))

        } else {
            XMediatorLogger.info(Category.fairBid) { "$tag Register bidding listener placementId: $placementId" }
            biddingListeners[placementId] = SoftReference(listener)
        }
    }

    /**
     * Same rule as bidding registration, checked through isAlreadyRegistered. The bidding and
     * mediation slots are independent, so one placement can hold one of each.
     */
    override fun registerMediationListener(placementId: String, listener: FairBidCustomListener) {
        if (isAlreadyRegistered(placementId)) {
            XMediatorLogger.info(Category.fairBid) { "$tag Mediation onUnavailable placementId: $placementId already registered" }
            listener.onUnavailable(FairBidResult.Error(placementId, Reason.ALREADY_USED))

        } else {
            XMediatorLogger.info(Category.fairBid) { "$tag Register mediation listener placementId: $placementId" }
            mediationListeners[placementId] = SoftReference(listener)
        }
    }

    /**
     * Removing an absent id is harmless and only logged. Here, in unregisterMediationListener, or
     * by being overwritten once cleared: these are the only ways an entry leaves either map.
     */
    override fun unregisterBiddingListener(placementId: String) {
        XMediatorLogger.info(Category.fairBid) { "$tag Unregister bidding listener placementId: $placementId" }
        val result = biddingListeners.remove(placementId)

        if (result == null) {
            XMediatorLogger.info(Category.fairBid) { "$tag Unregister bidding listener not found placementId: $placementId" }
        }
    }

    override fun unregisterMediationListener(placementId: String) {
        XMediatorLogger.info(Category.fairBid) { "$tag Unregister mediation listener placementId: $placementId" }
        val result = mediationListeners.remove(placementId)

        if (result == null) {
            XMediatorLogger.info(Category.fairBid) { "$tag Unregister mediation listener not found placementId: $placementId" }
        }
    }

    /**
     * Sent to both listeners of the placement, each with Reason.OTHER. Missing or cleared
     * listeners are skipped silently.
     */
    internal fun doOnUnavailable(placementId: String) {
        mediationListeners[placementId]?.get()?.also {
            it.onUnavailable(FairBidResult.Error(placementId, Reason.OTHER))
        }
        biddingListeners[placementId]?.get()?.also {
            it.onUnavailable(FairBidResult.Error(placementId, Reason.OTHER))
        }
    }

    /**
     * Click, hide, show, show failure and reward go only to the mediation listener; a bidding
     * listener never receives them.
     */
    internal fun doOnClick(placementId: String) {
        mediationListeners[placementId]?.get()?.also {
            it.onClick(placementId)
        }
    }

    internal fun doOnHide(placementId: String) {
        mediationListeners[placementId]?.get()?.also {
            it.onHide(placementId)
        }
    }

    /**
     * The success result is built before the lookup, so its internalImpressionId is logged even
     * when no mediation listener is registered.
     */
    internal fun doOnShow(placementId: String, impressionData: ImpressionData) {
        val result = impressionData.toSuccessResult(placementId)
        XMediatorLogger.info(Category.fairBid) { "$tag doOnShow placementId: $placementId | x3m_impression_id: ${result.internalImpressionId} | impressionData: $impressionData" }

        mediationListeners[placementId]?.get()?.also {
            it.onShow(result)
        }
    }

    /**
     * The impression data is only logged; the listener receives a generic OTHER error without it.
     */
    internal fun doOnShowFailure(placementId: String, impressionData: ImpressionData) {
        XMediatorLogger.warning(Category.fairBid) { "$tag doOnShowFailure placementId: $placementId impressionData: $impressionData" }
        mediationListeners[placementId]?.get()?.also {
            it.onShowFailure(FairBidResult.Error(placementId, Reason.OTHER))
        }
    }

    /**
     * A completion without reward is dropped, so the listener hears only onEarnReward and no
     * separate completion event.
     */
    internal fun doOnCompletion(placementId: String, userRewarded: Boolean) {
        if (userRewarded) {
            mediationListeners[placementId]?.get()?.also {
                it.onEarnReward(placementId)
            }
        }
    }

    /**
     * Mediation is notified first. Example: if placement P has live mediation and bidding
     * listeners, mediation gets onAvailable and bidding gets onUnavailable with ALREADY_USED. If P
     * has only a bidding listener, bidding gets onAvailable.
     */
    internal fun doOnAvailable(placementId: String, impressionData: ImpressionData) {
        mediationListeners[placementId]?.get()?.also {
            it.onAvailable(impressionData.toSuccessResult(placementId))
        }

        // A placement already held by mediation can't be served to bidding.
        when {
            // This is checked after mediation was notified, so a mediation listener that
            // unregisters synchronously inside onAvailable frees the placement for bidding in this
            // same call.
            isAlreadyRegistered(placementId) -> {
                biddingListeners[placementId]?.get()?.also {
                    it.onUnavailable(FairBidResult.Error(placementId, Reason.ALREADY_USED))
                }
            }
            else -> {
                biddingListeners[placementId]?.get()?.also {
                    it.onAvailable(impressionData.toSuccessResult(placementId))
                }
            }
        }
    }
}
