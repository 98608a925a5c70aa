package com.bumptech.glide

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Shows this dialog in [fm] under [tag], as [e.n0] does (skipped when the manager is gone). */
fun DialogFragment.showInDialog(fm: FragmentManager, tag: String?) = e.n0(this, fm, tag)
