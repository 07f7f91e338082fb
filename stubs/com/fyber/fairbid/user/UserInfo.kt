// Stand-in for the FairBid SDK: the user's privacy settings (kept by the SDK; nothing here reads them back).
package com.fyber.fairbid.user

import android.content.Context

object UserInfo {
    fun setGdprConsent(consent: Boolean, context: Context) {}
    fun setIabUsPrivacyString(privacyString: String, context: Context) {}
}
