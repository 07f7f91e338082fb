/*
 * Runs the whole Unity-facing flow end to end under Robolectric, with the backend started from a
 * JSON file. Every listener handed to a proxy is a reflective printer that also records
 * "source.method" in one shared list, and the run moves on by waiting until an expected name shows
 * up there. Each ad goes through create, load and a wait for the load's answer; only when it
 * loaded does it show, tap, close and wait for dismissal, and then it is destroyed. The banner and
 * the privacy form follow, and the backend is stopped at the end.
 */
package com.drabenex.xmediator.example

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.ViewGroup
import com.drabenex.android.xmediator.unityproxy.UnityInitListener
import com.drabenex.android.xmediator.unityproxy.XMediatorProxy
import com.drabenex.android.xmediator.unityproxy.banner.Banner
import com.drabenex.android.xmediator.unityproxy.banner.BannerProxy
import com.drabenex.android.xmediator.unityproxy.banner.UnityBannerListener
import com.drabenex.android.xmediator.unityproxy.cmp.CMPProviderProxy
import com.drabenex.android.xmediator.unityproxy.cmp.UnityShowPrivacyFormCallback
import com.drabenex.android.xmediator.unityproxy.dto.ConsentInformationDto
import com.drabenex.android.xmediator.unityproxy.dto.InitSettingsDto
import com.drabenex.android.xmediator.unityproxy.interstitial.Interstitial
import com.drabenex.android.xmediator.unityproxy.interstitial.UnityInterstitialListener
import com.drabenex.android.xmediator.unityproxy.rewarded.Rewarded
import com.drabenex.android.xmediator.unityproxy.rewarded.UnityRewardedListener
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.test.awaitMain
import com.drabenex.xmediator.test.startBackend
import com.weldedor.android.xmediator.unityproxy.fullscreen.RewardedAdsProxy
import com.weldedor.android.xmediator.unityproxy.fullscreen.UnityRewardedAdsListener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.lang.reflect.Proxy
import java.util.Collections

/**
 * Plays the Unity game's part: starts the backend stand-in on a JSON file, starts the SDK through
 * the init proxy, then drives each proxy and prints every callback it hears. Its input comes from
 * system properties: example.config (the JSON file), example.appKey, example.interstitial,
 * example.rewarded and example.banner (placement ids).
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {

    /**
     * Names of every callback heard, as "source.method", e.g. "interstitial.onLoaded". Callbacks
     * can arrive on other threads, hence the synchronized list. Nothing here ever removes from it,
     * so each wait has to use a source name that no earlier step used.
     */
    private val heard = Collections.synchronizedList(mutableListOf<String>())

    /**
     * Reads example.<name> from the system properties, so -Dexample.banner=... overrides the
     * default; setting("banner", "banner-1") gives "banner-1" when the property is unset.
     */
    private fun setting(name: String, default: String) = System.getProperty("example.$name", default)

    /** A host listener of type [T] that prints each callback with its values. */
    private inline fun <reified T> printing(source: String): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            println("[$source] ${method.name}(${args.orEmpty().joinToString { describe(it) }})")
            // Only the method name is recorded, not its arguments, so waits match on the callback
            // alone.
            heard += "$source.${method.name}"
            // Every proxied call gets null back; this fits the listener interfaces used here,
            // whose methods all return nothing.
            null
        } as T

    /**
     * Turns a callback argument into readable text: arrays element by element, DTOs as
     * Name(field=value, ...) with each value described again, and anything else by toString.
     */
    private fun describe(value: Any?): String = when {
        value is Array<*> -> value.joinToString(prefix = "[", postfix = "]") { describe(it) }
        // A class counts as a DTO when its full name contains ".dto.". Static fields, such as a
        // companion's reference, are left out, so an InitResultDto prints as
        // InitResultDto(success=true, errorReason=null).
        value != null && value.javaClass.name.contains(".dto.") -> value.javaClass.declaredFields
            .filter { !java.lang.reflect.Modifier.isStatic(it.modifiers) }
            .joinToString(prefix = "${value.javaClass.simpleName}(", postfix = ")") {
                // Kotlin vals are private fields on the JVM, so reflection must open them before
                // get.
                it.isAccessible = true
                "${it.name}=${describe(it.get(value))}"
            }
        else -> value.toString()
    }

    /**
     * Hands awaitMain the condition that heard already holds the exact name, e.g.
     * "init.onInitCompleted".
     */
    private fun await(callback: String) = awaitMain { callback in heard }

    /** Waits for the load's answer; true when it loaded. */
    private fun loaded(source: String): Boolean {
        // Either answer ends the wait, so a failed load does not hang the run; the return below
        // then tells the two apart.
        awaitMain { "$source.onLoaded" in heard || "$source.onFailedToLoad" in heard }
        return "$source.onLoaded" in heard
    }

    /** Does the player's part on the ad's dialog: a tap, then closing it. */
    private fun tapAndClose() {
        // Showing the ad is expected to open a dialog; this waits until Robolectric's latest
        // dialog is showing.
        awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // Clicking the first child of the dialog's content view plays the player's tap; the safe
        // calls skip it when there is no such view.
        dialog.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)?.performClick()
        // Closing the dialog is what the caller's following wait on onDismissed depends on.
        dialog.dismiss()
    }

    @Test
    fun run() {
        // The JSON file read here sets what the backend answers; a missing file throws before
        // anything starts.
        val backend = startBackend(File(setting("config", "example/example.json")).readText())
        // setup() takes the activity through create, start and resume, so it can host the ads'
        // dialogs.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val interstitialId = setting("interstitial", "interstitial-1")
        val rewardedId = setting("rewarded", "rewarded-1")
        val bannerId = setting("banner", "banner-1")

        val consent = ConsentInformationDto(true, false, false, true, null)
        // The same three placement ids are named in the init settings. The start is only posted to
        // the main thread, so this returns at once and its answer arrives as init.onInitCompleted.
        XMediatorProxy.start(
            activity, setting("appKey", "example-app"),
            InitSettingsDto(true, false, "example", arrayOf(interstitialId, rewardedId, bannerId), null, consent),
            printing<UnityInitListener>("init"),
        )
        await("init.onInitCompleted")
        // A failed start leaves no session and nothing could load, so the backend is stopped and
        // the run ends here.
        if (XMediatorSdk.session == null) return backend.stop()
        // Replaces the consent given at start; the print reads it back through the proxy as a DTO.
        XMediatorProxy.setConsentInformation(ConsentInformationDto(false, true, false, true, null))
        println("[consent] ${describe(XMediatorProxy.getConsentInformation())}")

        // The interstitial, the rewarded ad and the rewarded-ads proxy follow the same cycle;
        // destroy runs whether or not the load succeeded.
        Interstitial().apply {
            create(activity, interstitialId, true, false, printing<UnityInterstitialListener>("interstitial"))
            load(null)
            if (loaded("interstitial")) {
                show(activity)
                tapAndClose()
                await("interstitial.onDismissed")
            }
            destroy()
        }
        Rewarded().apply {
            create(activity, rewardedId, true, false, printing<UnityRewardedListener>("rewarded"))
            load(null)
            if (loaded("rewarded")) {
                show(activity)
                tapAndClose()
                await("rewarded.onDismissed")
            }
            destroy()
        }
        // This proxy keys ads by placement id rather than by an object and reuses the rewarded
        // placement. Its events are recorded under "rewardedAds", apart from the "rewarded" names
        // above.
        RewardedAdsProxy.addListener(printing<UnityRewardedAdsListener>("rewardedAds"))
        RewardedAdsProxy.load(rewardedId)
        if (loaded("rewardedAds")) {
            RewardedAdsProxy.show(rewardedId, activity)
            tapAndClose()
            await("rewardedAds.onDismissed")
        }

        // The banner has no show call. When it loads, the run waits for its impression before
        // moving and destroying it.
        val banner = BannerProxy.create(
            activity, bannerId, Banner.SIZE_PHONE, Banner.POSITION_BOTTOM, true, false,
            printing<UnityBannerListener>("banner"),
        )
        BannerProxy.load(banner, null)
        if (loaded("banner")) await("banner.onImpression")
        BannerProxy.setPosition(banner, 10, 20)
        BannerProxy.destroy(banner)

        println("[cmp] privacy form available: ${CMPProviderProxy.isPrivacyFormAvailable(activity)}")
        // Shows the form even if the line above printed false, then presses the positive button of
        // the latest dialog, which must be an AlertDialog or the cast throws.
        CMPProviderProxy.showPrivacyForm(activity, printing<UnityShowPrivacyFormCallback>("cmp"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        await("cmp.onComplete")
        // Comparing this print with the first consent print shows what the form left behind.
        println("[consent] ${describe(XMediatorProxy.getConsentInformation())}")
        backend.stop()
    }
}
