/*
 * Loads one placement from start to end. It gathers the client bids in parallel and reports them.
 * It then sends the priced bids, with consent and user data, in a waterfall request to the
 * backend. It tries the returned instances in order until one loads. Postbid instances follow,
 * with the winner's price passed as a floor under "_pf", and a postbid fill destroys and replaces
 * the earlier winner. Every attempt, filled or failed, is added to one results list that becomes
 * the LoadResult. AdapterOps hides how each ad type creates, loads and destroys its adapter, so
 * one loader serves banners, interstitials and rewarded ads.
 */
package com.drabenex.xmediator.core.domain.waterfall

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebidResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.data.BidDto
import com.drabenex.xmediator.core.data.InstanceDto
import com.drabenex.xmediator.core.data.WaterfallRequest
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.initialization.NetworkPartner
import com.drabenex.xmediator.core.domain.initialization.Session
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.internal.PartnerMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

/**
 * Log topic for waterfall messages; each read builds a new Category, and the logger configuration
 * filters only on its value string.
 */
internal val Category.Companion.waterfall: Category
    get() = Category("Waterfall")

/** The ad a load ended with: its adapter, who served it, at what price, and the load's result. */
internal class LoadedAd<A>(
    val adapter: A,
    val partner: NetworkPartner,
    val price: Float?,
    val loadInfo: AdapterLoadInfo?,
    var loadResult: LoadResult? = null,
)

/** How a type of ad is created, loaded and let go by its network. */
internal interface AdapterOps<A> {
    // Builds an adapter for the instance's network from the merged params; the activity is held
    // weakly, so the adapter does not keep it alive.
    suspend fun create(
        network: MediationNetwork,
        params: Map<String, Any?>,
        application: Application,
        activity: WeakReference<Activity>,
    ): Either<AdapterLoadError, A>

    // Loads the created adapter; on error the loader destroys it, and on success the load info is
    // stored in LoadedAd.
    suspend fun load(adapter: A): Either<AdapterLoadError, AdapterLoadInfo?>

    // Called on adapters that failed to load and on a waterfall winner that a postbid fill
    // displaces.
    fun destroy(adapter: A)
}

/**
 * Pairs the prebid report with the bidder's response; response is null when building the bidder or
 * bidding failed.
 */
private class Bid(val result: PrebidResult, val response: BidderAdapterResponse?)

/**
 * One load of a placement: client bidding through each bidder the configuration names for the
 * placement, then the backend's waterfall (bids placed by price), tried instance by instance
 * until one fills, then the postbid instances with the winner's price as floor.
 */
internal class PlacementLoader<A>(
    private val placementId: String,
    private val adType: AdType,
    private val bannerSize: BannerSize?,
    private val ops: AdapterOps<A>,
) {
    /**
     * Returns the winner with its LoadResult attached, or a LoadError paired with a LoadResult:
     * null when the waterfall request threw, and the full attempt list on NoFill.
     */
    suspend fun load(
        session: Session,
        activity: Activity,
        customProperties: CustomProperties?,
        onPrebiddingFinished: (PrebiddingResults) -> Unit,
    ): Either<Pair<LoadError, LoadResult?>, LoadedAd<A>> {
        // All client bids finish before the waterfall request, because their prices are sent in
        // it.
        val bids = collectBids(session)
        // The callback sees every bid, including failed ones that have a null price and an error
        // text.
        onPrebiddingFinished(PrebiddingResults(bids.map { it.result }))
        val waterfall = try {
            // Only the network call runs on the IO dispatcher; instance loading below runs in the
            // caller's context.
            withContext(Dispatchers.IO) {
                session.api.waterfall(
                    WaterfallRequest(
                        session.appKey, placementId, adType.name, session.settings.test,
                        bids.mapNotNull { bid ->
                            bid.response?.price?.let {
                                // Only priced bids are sent; a bid with a null price is reported
                                // to the callback but left out of the request.
                                BidDto(bid.result.partnerId, bid.result.bidId, it, bid.response.serverParams)
                            }
                        },
                        session.consentParams(), session.userProperties(), customProperties?.values,
                    )
                )
            }
        } catch (e: Exception) {
            // Any Exception from the request ends the load before any instance is tried.
            XMediatorLogger.warning(Category.waterfall) { "Waterfall request for $placementId failed: $e" }
            // The error text falls back to the exception's class name when it has no message.
            return error(LoadError.RequestFailed(e.message ?: e.javaClass.simpleName) to null)
        }
        // Only bids with a response can be claimed by instances; associateBy keeps the last bid
        // when two share a bidId.
        val bidsById = bids.filter { it.response != null }.associateBy { it.result.bidId }
        val results = mutableListOf<InstanceResult>()
        var winner: LoadedAd<A>? = null
        // Instances are tried in the backend's order; after the first one loads, the rest are
        // never created.
        for (instance in waterfall.instances) {
            // tryInstance records each failure and returns null, so the loop moves on to the next
            // instance.
            winner = tryInstance(session, activity, instance, bidsById, postbid = false, results) ?: continue
            break
        }
        // Null when nothing filled or the winner had no price; then no postbid line is skipped and
        // no floor is sent.
        val floor = winner?.price
        // Only the first postbid line that loads is kept; with a floor of 2.0, a line priced 2.0
        // is skipped, while a line priced 2.5 or with no price is tried.
        for (instance in waterfall.postbid.orEmpty()) {
            // The backend's price for a postbid line: one that cannot beat the floor is not asked.
            if (floor != null && instance.price != null && instance.price <= floor) continue
            // The floor is sent as a string, so a winner priced 1.5 gives "_pf" to "1.5";
            // FairBidLoadParams reads it back as priceFloor.
            val floorParams = floor?.let { mapOf("_pf" to it.toString()) }.orEmpty()
            // The right-hand map wins in a plus, so this floor overrides any "_pf" the backend put
            // in the instance params.
            val postbidInstance = instance.copy(params = instance.params.orEmpty() + floorParams)
            val postbidWinner = tryInstance(session, activity, postbidInstance, bidsById, postbid = true, results)
                ?: continue
            // The displaced waterfall winner is destroyed, so this method returns only one loaded
            // adapter.
            winner?.let { ops.destroy(it.adapter) }
            winner = postbidWinner
            break
        }
        // Results keep the order of attempts: waterfall lines first, then postbid lines.
        val loadResult = LoadResult(waterfall.waterfallId, placementId, results)
        // The LoadResult is attached after postbid, so it includes every attempt.
        return winner?.let { success(it.apply { this.loadResult = loadResult }) }
            ?: error(LoadError.NoFill to loadResult)
    }

    /**
     * Starts one bid per slot in parallel and waits for all of them; coroutineScope ties them to
     * this call, so a bid that throws cancels the others.
     */
    private suspend fun collectBids(session: Session): List<Bid> = coroutineScope {
        // Only started partners in client-bidding mode whose network is a ClientBidderNetwork take
        // part. Each slot configured for this placement becomes one bid, so a partner with two
        // slots bids twice and a partner with none does not bid.
        session.partners.values
            .filter { it.partner.mode == PartnerMode.CLIENT_BIDDING && it.network is ClientBidderNetwork }
            .flatMap { partner -> partner.partner.bidConfig?.get(placementId).orEmpty().map { partner to it } }
            .map { (partner, slot) -> async { bid(session, partner, slot) } }
            .awaitAll()
    }

    /**
     * Never throws for a failed bid: a failure in building the bidder or in bidding becomes a Bid
     * with a null price, the failure text and no response.
     */
    private suspend fun bid(session: Session, partner: NetworkPartner, slot: BidSlot): Bid {
        // The cast holds because collectBids keeps only partners whose network is a
        // ClientBidderNetwork.
        val network = partner.network as ClientBidderNetwork
        val consent = session.consentConfiguration()
        // Rewarded placements use the video bidder; a banner with no size bids as
        // BannerSize.Phone.
        val bidder = when (adType) {
            AdType.BANNER -> network.createBannerBidderAdapter(
                BannerBidderConfiguration(slot, bannerSize ?: BannerSize.Phone, consent)
            )
            AdType.INTERSTITIAL -> network.createInterstitialBidderAdapter(BidderConfiguration(slot, consent))
            AdType.REWARDED -> network.createVideoBidderAdapter(BidderConfiguration(slot, consent))
        }
        // A build error passes through unchanged, so both kinds of failure reach the same error
        // branch below.
        val response = when (bidder) {
            is Either.Error -> bidder
            is Either.Success -> bidder.value.getBids()
        }
        XMediatorLogger.debug(Category.waterfall) { "${partner.partner.partnerName} bid for $placementId: $response" }
        val (price, failure) = when (response) {
            is Either.Success -> response.value.price to null
            is Either.Error -> null to response.error.toString()
        }
        // The bid is reported under the slot's bidID, which instances later name in bidId to claim
        // it.
        return Bid(
            PrebidResult(partner.partner.partnerId, partner.partner.partnerName, slot.bidID, price, failure),
            (response as? Either.Success)?.value,
        )
    }

    /**
     * Tries one instance and always records exactly one InstanceResult; returns the loaded ad, or
     * null on any failure.
     */
    private suspend fun tryInstance(
        session: Session,
        activity: Activity,
        instance: InstanceDto,
        bidsById: Map<String, Bid>,
        postbid: Boolean,
        results: MutableList<InstanceResult>,
    ): LoadedAd<A>? {
        val partner = session.partners[instance.partnerId]
        val bid = instance.bidId?.let { bidsById[it] }
        // The backend's price comes first, and the bid's price is used only for an unpriced
        // instance; an instance priced 1.2 with a bid of 3.0 gives 1.2.
        val price = instance.price ?: bid?.response?.price
        // A local function, so every exit path records the same fields; loaded is true only when
        // failure is null.
        fun record(failure: String?) = results.add(
            InstanceResult(
                instance.partnerId, partner?.partner?.partnerName ?: instance.partnerId, price,
                bid = bid != null, postbid = postbid, loaded = failure == null, error = failure,
            )
        )
        // An instance whose partner is missing from session.partners is recorded as failed, and
        // nothing is created.
        if (partner == null) {
            record("partner not started")
            return null
        }
        // Later maps override earlier ones in this order: partner params, instance params,
        // consent, then the bid's load params, so a key in the bid's load params always wins.
        val params = partner.partner.params + instance.params.orEmpty() + session.consentParams() +
            bid?.response?.loadParams.orEmpty()
        // Each attempt gets a new WeakReference to the activity.
        val adapter = when (val created = ops.create(partner.network, params, session.application, WeakReference(activity))) {
            is Either.Error -> {
                record(created.error.toString())
                return null
            }
            is Either.Success -> created.value
        }
        return when (val loaded = ops.load(adapter)) {
            is Either.Error -> {
                // An adapter that was built but failed to load is destroyed before moving on; a
                // failed build leaves nothing to destroy.
                ops.destroy(adapter)
                record(loaded.error.toString())
                null
            }
            is Either.Success -> {
                record(null)
                // price stays null when neither the instance nor its bid carried one.
                LoadedAd(adapter, partner, price, loaded.value)
            }
        }
    }
}
