/*
 * A help screen for changing icons that shows the help text followed by a smaller warning in
 * parentheses; the close button finishes the activity.
 */
package com.valvobex.wallpaper.icon.ui

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import app.base.BaseActivity
import com.valvobex.wallpaper.R
import databinding.ActivityIconHelpBinding

class IconHelpActivity : BaseActivity<ActivityIconHelpBinding>() {

    override fun inflateBinding() = ActivityIconHelpBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.closeButton.setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        val start = getString(R.string.icon_help)
        val warning = getString(R.string.warning)
        val ssb = SpannableStringBuilder("""$start($warning)""")
        // For example, a 10-char help text and a 4-char warning give 16 chars: chars 0–9 stay full
        // size, and chars 10–15, both parentheses included, shrink to 0.75.
        ssb.setSpan(RelativeSizeSpan(1F), 0, start.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(RelativeSizeSpan(0.75F), start.length, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.textView.text = ssb
    }

    override fun initData() {
    }
}
