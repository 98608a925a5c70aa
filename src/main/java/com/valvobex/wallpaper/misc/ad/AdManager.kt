/*
 * Starts the ad SDK on its own coroutine scope and rebuilds the ad registry from a fetched
 * AdConfig. applyAdConfig first turns the config into an AdConfigSnapshot: each position keeps
 * only ad ids that resolve to a format and only non-empty segments, and becomes an AdPosition. The
 * snapshot's slots, plus one DelegatingAdPosition per share name whose target oid exists, then
 * replace AdRegistry.slots under the AdRegistry monitor, after pending loads are cleared.
 */
package com.valvobex.wallpaper.misc.ad

import android.content.Context
import com.valvobex.ad.loader.AdPosition
import com.valvobex.ad.loader.DelegatingAdPosition
import ads.AdRegistry
import adcore.AdSlot
import adconfig.AdConfigSnapshot
import kotlinx.coroutines.launch

object AdManager {

    /**
     * 在广告协程作用域中启动广告初始化。
     */
    fun init(applicationContext: Context) {
        // launch returns at once, so Ad.init may still be running when init returns.
        AdSdkState.scope.launch { Ad.init(applicationContext) }
    }


    /** 将广告配置转换为快照，并替换注册表中的广告位 */
    fun applyAdConfig(adConfig: AdConfig) {
        val positions = adConfig.adPositions
        // A null or empty position list gives an empty snapshot, which clears every registered
        // slot and share.
        val snapshot: AdConfigSnapshot = if (positions != null && positions.isNotEmpty()) {
            val builtSlots = positions.mapNotNull { ap ->
                val oid = ap.oid
                val format = ap.format
                val ids = ap.adIds
                // Example: a format-less position with segments [[x without format], [y with
                // format]] keeps only [[y]]; if nothing survives, the whole position is dropped.
                val segments = ids.mapNotNull { segment ->
                    segment.mapNotNull { adId ->
                        // 广告 id 未指定格式时使用广告位的格式，两者皆无则跳过
                        val perIdFormat = adId.format ?: format ?: return@mapNotNull null
                        AdId(perIdFormat, adId.value, adId.priority)
                    }.takeIf { it.isNotEmpty() }
                }.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                AdPosition(
                    oid,
                    ArrayList(segments),
                    ap.count,
                    ap.refill != 0,
                )
            }
            AdConfigSnapshot(builtSlots, adConfig.adShares.orEmpty())
        } else {
            AdConfigSnapshot(emptyList(), emptyMap())
        }
        // Pending loads and slots are all replaced while holding the AdRegistry monitor.
        synchronized(AdRegistry) {
            // runCatching swallows any exception. A failure part-way can leave the pending loads
            // cleared while the slots keep their old contents.
            runCatching {
                AdRegistry.pending.clear()
                val list = ArrayList<AdSlot>()
                list.addAll(snapshot.positions)
                // 共享广告位指向 oid 相同的已有广告位
                for ((key, value) in snapshot.shares) {
                    // Only the first slot with a matching oid is used; a share whose oid matches
                    // no slot is skipped.
                    val target = list.firstOrNull { it.oid == value }
                    if (target != null) {
                        list.add(DelegatingAdPosition(key, target))
                    }
                }
                synchronized(AdRegistry) {
                    val registered = AdRegistry.slots
                    registered.clear()
                    registered.addAll(list)
                }
            }
        }
    }

}
