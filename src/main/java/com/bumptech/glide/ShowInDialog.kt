package com.bumptech.glide

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Shows this dialog in [fm] under [tag], as [AppHelpers.showAllowingStateLoss] does (skipped when the manager is gone). */
fun DialogFragment.showInDialog(fm: FragmentManager, tag: String?) = AppHelpers.showAllowingStateLoss(this, fm, tag)
