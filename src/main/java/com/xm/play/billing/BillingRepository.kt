package com.xm.play.billing

import kotlinx.coroutines.CoroutineScope

/**
 * What screens use of billing: the shared [dataSource] and the scope billing work runs in.
 */
class BillingRepository(val dataSource: BillingDataSource, val scope: CoroutineScope)
