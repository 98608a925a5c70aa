/*
 * Applies one untyped payload to SubscribeActivity's views, and processType, fixed when the
 * updater is built, decides how the payload is read. Type 0 expects a list of Subs and replaces
 * the adapter's items. Type 1 expects a Boolean and switches which view groups are visible. Any
 * other type expects an Int message resource and shows it as a toast.
 */
package com.valvobex.wallpaper.ui.subscribe

import android.view.View

class SubscribeUiUpdater(
    val activity: SubscribeActivity,
    val processType: Int
) : (Any) -> Unit {

    override fun invoke(data: Any) {
        when (processType) {
            TYPE_UPDATE_SUBSCRIPTIONS -> {
                // The cast checks only that the payload is a List, so elements of the wrong type
                // would fail later, when they are read.
                val list = data as List<Subs>
                activity.adapter.items.apply {
                    clear()
                    addAll(list)
                    // The whole list is replaced, so the adapter is told that all of its data
                    // changed.
                    activity.adapter.notifyDataSetChanged()
                }
            }

            TYPE_UPDATE_SUBSCRIBED_CONTENT_STATUS -> {
                val hasSubs = data as Boolean
                // With subscriptions, the result group shows while the list and call-to-action are
                // hidden; without them, the reverse holds.
                activity.getBinding().resultGroup.visibility =
                    if (hasSubs) View.VISIBLE else View.GONE
                activity.getBinding().subsRV.visibility =
                    if (hasSubs) View.GONE else View.VISIBLE
                activity.getBinding().ctaGroup.visibility =
                    if (hasSubs) View.GONE else View.VISIBLE
            }

            else -> {
                // Any processType other than 0 or 1 lands here, so its payload must be an Int or
                // the cast throws.
                val msg = data as Int
                com.bumptech.glide.AppHelpers.toast(activity, msg)
            }
        }
    }

    companion object {
        const val TYPE_UPDATE_SUBSCRIPTIONS = 0
        const val TYPE_UPDATE_SUBSCRIBED_CONTENT_STATUS = 1
    }
}
