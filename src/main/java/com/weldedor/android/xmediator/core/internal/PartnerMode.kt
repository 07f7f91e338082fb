package com.weldedor.android.xmediator.core.internal

/** How a partner takes part in a load: through the waterfall only, or also by bidding on the device. */
internal enum class PartnerMode { MEDIATION, CLIENT_BIDDING }
