package pager

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Base of the ViewPager2 adapters whose pages belong to an activity: subclasses give the page
 * count and build each page's fragment.
 */
abstract class FragmentPageAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity)
