package adconfig

import adcore.AdSlot

/**
 * Slots built from one ad config, with its shares: a shared oid (key) is served by the slot whose
 * oid is the value.
 */
data class AdConfigSnapshot(
    val positions: List<AdSlot>,
    val shares: Map<String, String>,
)
