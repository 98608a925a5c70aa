/*
 * Carries out actions for the theme list fragment, with the branch number given at construction
 * choosing the action. The actions are moving the pager, opening the coins center, toggling the
 * coins icon and menu, building tabs from loaded sections, and setting the coins text. The section
 * branch does most of the work: it replaces the loading state with tabs, adds one page entry per
 * section and links the pager to the tab layout. Values arrive untyped and are cast in each
 * branch.
 */
package com.valvobex.wallpaper.icon.fragment

import android.os.Looper
import android.text.TextUtils
import android.view.View
import com.valvobex.wallpaper.data.apimodel.ApiSection
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import app.databinding.MainBinding
import app.util.Navigation
import pager.MainPagerAdapter
import app.util4.AppUtils

/**
 * Branch 1 and any branch number above 4 both open the coins center with the same arguments.
 */
class ThemeListCallback(private val fragment: ThemeListFragment, private val branch: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (branch) {
            0 -> {
                // Any failure from setCurrentItem, including a cast failure on the binding, is
                // ignored.
                val item = value as Int
                try {
                    (fragment.binding as MainBinding).pager.setCurrentItem(item)
                } catch (ignored: Throwable) {
                }
            }
            1 -> {
                val activity = fragment.requireActivity()
                Navigation.openCoinsCenter(activity, "main", null, 24)
            }
            2 -> {
                val shouldShow = value as Boolean?
                val iconView = fragment.coinsIcon
                if (iconView != null) {
                    AppUtils.setVisibleOrGone(iconView, shouldShow!!)
                }
                // Subscribers also have the options menu cleared once it has any visible items.
                if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                    val menu = fragment.optionsMenu
                    if (menu != null && menu.hasVisibleItems()) {
                        fragment.optionsMenu?.clear()
                    }
                }
            }
            3 -> {
                val sectionsList = value as List<ApiSection>?
                if (!sectionsList.isNullOrEmpty()) {
                    fragment.categories = sectionsList
                    val binding = fragment.binding as MainBinding
                    binding.loadingBar.visibility = View.GONE
                    binding.emptyGroup.visibility = View.GONE
                    binding.contentLayout.visibility = View.GONE
                    binding.tabLayout.visibility = View.VISIBLE
                    val titles = ArrayList<String>()
                    val fragmentList = ArrayList<Any>()
                    for (index in sectionsList.indices) {
                        val item = sectionsList[index]
                        val sectionKey = item.key
                        // Each section needs at least one item, because the first item's type
                        // decides which page is built.
                        val sectionType = item.items[0].type
                        // Type 11 sections get a themes page, and every other type gets a tab page
                        // built from the whole section.
                        if (sectionType == 11) {
                            fragmentList.add(ThemesFragmentFactory(index, sectionKey, sectionType))
                        } else {
                            fragmentList.add(TabFragmentFactory(index, sectionKey, item, 0))
                        }
                        // The localized title is used when present, and a null plain title becomes
                        // an empty string, so titles stay index-aligned with fragmentList.
                        val title = if (TextUtils.isEmpty(item.localeLanguageTitle)) item.title else item.localeLanguageTitle
                        titles.add(title ?: "")
                    }
                    val adapter = MainPagerAdapter(fragment, fragmentList, titles)
                    val pagerAdapter = binding.pager
                    pagerAdapter.adapter = adapter
                    binding.tabLayout.setupWithViewPager(binding.pager)
                    // Only the second tab gets a custom view, and with fewer than two sections
                    // getTabAt returns null and this is skipped.
                    val tabIcon = binding.tabLayout.getTabAt(1)
                    if (tabIcon != null) {
                        tabIcon.setCustomView(2131558725)
                    }
                    val buttonFrame = binding.secondFrame
                    buttonFrame.visibility = View.VISIBLE
                    // The shake animation handler runs once the current thread's message queue
                    // goes idle.
                    val queue = Looper.myQueue()
                    queue.addIdleHandler(ShakeAnimationIdleHandler(fragment))
                    val pagerListener = EmptyPageChangeListener()
                    // Each non-empty section list adds another page-change listener and tab
                    // listener, and none are removed here.
                    binding.pager.addOnPageChangeListener(pagerListener)
                    val tabListener = EmptyTabListener()
                    binding.tabLayout.addOnTabSelectedListener(tabListener)
                } else {
                    val binding = fragment.binding as MainBinding
                    binding.loadingBar.visibility = View.GONE
                    binding.emptyGroup.visibility = View.VISIBLE
                }
            }
            4 -> {
                val coinsText = value as String?
                val textView = fragment.coinsText
                // A null value clears the text.
                textView?.text = coinsText
            }
            else -> {
                val activity = fragment.requireActivity()
                Navigation.openCoinsCenter(activity, "main", null, 24)
            }
        }
    }
}
