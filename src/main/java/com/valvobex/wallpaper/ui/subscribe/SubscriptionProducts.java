/*
 * Holds the four subscription product ids: weekly, monthly and yearly full subscriptions, plus a
 * yearly remove-ads subscription.
 */
package com.valvobex.wallpaper.ui.subscribe;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class SubscriptionProducts {
    public static final List skus = CollectionsKt.listOf(new String[]{"app_full_sub_weekly", "app_full_sub_monthly", "app_full_sub_yearly", "app_sub_remove_ads_yearly"});
}
