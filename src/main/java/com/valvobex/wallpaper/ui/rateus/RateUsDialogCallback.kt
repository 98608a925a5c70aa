/*
 * Handles the rate-us dialog's events for its fragment, one branch per callbackId: marking the
 * stars for a rating, closing the dialog with or without a fade, and sending the user to the store
 * page or a feedback email. The store and email branches both skip their action when rating is 3
 * and hasFollowed is set, and store a followTag instead.
 */
package com.valvobex.wallpaper.ui.rateus

import android.widget.Toast

import com.bumptech.glide.openPlayStore
import com.bumptech.glide.sendEmail
import com.valvobex.wallpaper.R

class RateUsDialogCallback(private val fragment: RateUsDialogFragment, private val callbackId: Int): (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when(callbackId) {
            0 -> {
                // Select every star up to the chosen rating
                val rating = p1 as Int
                val views = this@RateUsDialogCallback.fragment.startViews
                for (index in views.indices) {
                    // Indexes are zero-based, so a rating of 3 selects views 0, 1 and 2 and clears
                    // the rest; a rating of 0 clears them all.
                    views[index].isSelected = index < rating
                }
            }
            1 -> {
                p1 as Unit
                // The content fades out over 100 ms, then the dialog closes.
                val fragment = this@RateUsDialogCallback.fragment
                // The isAdded check guards the dismissal in case the fragment was removed before
                // the fade ended.
                fragment.binding.contentLayout.animate().alpha(0.0f).setDuration(100L)
                    .withEndAction { if (fragment.isAdded) com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(fragment) }
            }
            2 -> {
                // Closes at once, without the fade of branch 1.
                p1 as Unit
                val fragment = this@RateUsDialogCallback.fragment
                com.bumptech.glide.AppHelpers.dismissAllowingStateLoss(fragment)
            }
            3 -> {
                p1 as Unit
                // Only a rating of exactly 3 with hasFollowed set records followTag instead of
                // calling openPlayStore.
                if (this@RateUsDialogCallback.fragment.rating != 3 || !this@RateUsDialogCallback.fragment.hasFollowed
                ) {
                    // For example, a rating of 5, or a rating of 3 without hasFollowed, opens the
                    // store page.
                    openPlayStore(
                        this@RateUsDialogCallback.fragment.requireActivity(),
                        "com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k",
                        null
                    )
                } else {
                    this@RateUsDialogCallback.fragment.followTag = "rate_follow_play"
                }
            }
            else -> {
                p1 as Unit
                // Same condition as branch 3: a rating of 3 with hasFollowed records
                // rate_follow_feed_back instead of composing an email.
                if (this@RateUsDialogCallback.fragment.rating != 3 || !this@RateUsDialogCallback.fragment.hasFollowed
                ) {
                    val fragment = this@RateUsDialogCallback.fragment
                    val activity = fragment.requireActivity()
                    val email = fragment.getString(R.string.feedback_email)
                    // When sendEmail returns false, a long toast is shown; 1 is Toast.LENGTH_LONG.
                    if (!sendEmail(activity, email, fragment.getString(R.string.send_from))) {
                        Toast.makeText(activity, R.string.akop_email_client_not_found, Toast.LENGTH_LONG).show()
                    }
                } else {
                    this@RateUsDialogCallback.fragment.followTag = "rate_follow_feed_back"
                }
            }
        }
    }
}
