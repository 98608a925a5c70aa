/*
 * Shows the theme categories in a pager, loaded through a view model shared with the hosting
 * activity, and keeps a coins item in the options menu in step with that model. Observers on the
 * model's category event switch between the empty state and the list. The list observer stores the
 * categories that the "theme_tab_nav" result listener then uses to turn a category id into a pager
 * page. The menu views are cached in onPrepareOptionsMenu and updated by later observer calls, and
 * onResume rebuilds the menu when the subscription state flips.
 */
package com.valvobex.wallpaper.icon.fragment

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.base.BindingFragment
import app.databinding.MainBinding
import com.valvobex.wallpaper.data.apimodel.ApiSection
import views.setVisibleOrGone
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.UnhandledEventObserver
import com.valvobex.wallpaper.ValueHolder
import com.valvobex.wallpaper.misc.ad.NativeAdPlacement
import com.valvobex.wallpaper.ui.main.ThemeListViewModel
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import kotlinx.coroutines.launch

class ThemeListFragment : BindingFragment<MainBinding>() {
    /**
     * activityViewModels scopes the model to the activity, so any fragment of the same activity
     * that asks for it gets this same instance and its live data.
     */
    val viewModel by activityViewModels<ThemeListViewModel> { wallpaper.util.WallpaperUtils.createActivityViewModelFactory(requireActivity()) }
    var categories: List<ApiSection>? = null
    var optionsMenu: Menu? = null
    var coinsIcon: View? = null
    var coinsText: TextView? = null
    /**
     * Starts false and is flipped only in onResume, so a first resume while subscribed counts as a
     * change and rebuilds the menu.
     */
    internal var lastSubscribed: Boolean = false

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MainBinding {
        return MainBinding.inflate(inflater, container, false).apply {
            viewModel = this@ThemeListFragment.viewModel
            lifecycleOwner = this@ThemeListFragment.viewLifecycleOwner
        }
    }

    /** Loads the theme categories again (the retry of the empty state). */
    fun loadCategory() {
        lifecycleScope.launch { viewModel.loadCategory() }
    }

    override fun initView() {
        // Without this, the fragment's menu callbacks below are never called.
        setHasOptionsMenu(true)
    }

    override fun initData() {
        parentFragmentManager.setFragmentResultListener(
            "theme_tab_nav",
            this
        ) { requestKey, result ->
            if (requestKey == "theme_tab_nav") {
                val cateId = result.getString(PurchaseActivity.THEME_TAB_NAV_CATE_ID)
                // Stays null until the list observer has stored categories, and an id that matches
                // no key gives -1; either way the pager does not move.
                val index = categories?.indexOfFirst { it.key == cateId }
                if (index != null && index != -1) {
                    // The page is the category index plus 2 when Prefs.coins is positive, else
                    // plus 1; the category at index 2 goes to page 4 or page 3.
                    binding.pager.setCurrentItem(index + if (Prefs.coins > 0) 2 else 1, true)
                }
            }
        }

        viewModel.category.observe(viewLifecycleOwner, UnhandledEventObserver {
            if (it.isEmpty()) {
                ReportEventHelper.reportNoThemeAnalytics()
                binding.contentLayout.visibility = View.GONE
                binding.loadingBar.visibility = View.GONE
                binding.emptyGroup.visibility = View.VISIBLE
            }
        })
        viewModel.mainPageVisible.observe(viewLifecycleOwner) {
            // Observers can fire before the menu exists; onPrepareOptionsMenu then reads the
            // current value itself.
            if (optionsMenu != null) {
                coinsIcon?.setVisibleOrGone(it)
            }
        }

        // Registered with this fragment as lifecycle owner, so the listener is dropped when the
        // fragment is destroyed.
        parentFragmentManager.setFragmentResultListener("coins_center_shown", this) { _, _ ->
            CoinsCenterAdsHelper.getInterstitialAds(2) {}
            CoinsCenterAdsHelper.getRewardAds(2) {}
        }

        viewModel.coinsEntryGuide.observe(viewLifecycleOwner) { if (it)
            ViewUtils.performLongClickRepeatClick(
                binding.titleViewContainer
            )
        }

        binding.titleView.setOnClickListener {
            ViewUtils.performLongClickRepeatClick(binding.titleViewContainer)
        }
        binding.secondFrame.setOnClickListener {
            ViewUtils.performLongClickRepeatClick(binding.bannerContainer)
        }

        viewModel.coinsBalance.observe(viewLifecycleOwner) {
            coinsText?.text = it.toString()
        }
        // The empty-list observer above marks each event handled, so this one peeks at it.
        viewModel.category.observe(viewLifecycleOwner, androidx.lifecycle.Observer { holder -> val it = holder.peekContent()
            // Only a non-empty list is stored; an empty one leaves the earlier categories in
            // place.
            if (it.isNotEmpty()) {
                // Set only when no id is stored yet, so the first category key seen is kept.
                if (Prefs.firstGuideCategoryId.isEmpty()) {
                    Prefs.firstGuideCategoryId = it.first().key
                }
                categories = it
                ThemeListCallback(this, 3).invoke(it)
            }
        })
    }

    override fun afterViewCreated() {
        lifecycleScope.launch {
            // Resets the views to the loading state before each load, since the empty-list
            // observer hides them.
            binding.contentLayout.visibility = View.VISIBLE
            binding.loadingBar.visibility = View.VISIBLE
            binding.emptyGroup.visibility = View.GONE
            viewModel.loadCategory()
        }
        NativeAdPlacement.ThemePreviewPopNative.showAd(requireActivity())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        optionsMenu = menu
        menu.clear()
        // When subscribed, the menu stays empty, so onPrepareOptionsMenu finds no coins item and
        // leaves the cached views alone.
        if (!SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            inflater.inflate(R.menu.menu_theme_list_page, menu)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.menu_coins)
        if (item != null) {
            val actionView = item.actionView
            coinsIcon = actionView?.findViewById(R.id.coins_icon)
            // Uses the model's current values, falling back to hidden and 0 until they are set.
            coinsIcon?.setVisibleOrGone(viewModel.mainPageVisible.value ?: false)
            coinsText = actionView?.findViewById(R.id.coins)
            coinsText?.text = (viewModel.coinsBalance.value ?: 0).toString()
            // A custom action view takes the tap itself, so the tap is forwarded to
            // onOptionsItemSelected.
            actionView?.setOnClickListener {
                onOptionsItemSelected(item)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the menu whenever the subscription state changed since the last check
        if ((SubscriptionStateHelper.isRemoveAdsSubscribed() && !lastSubscribed)
            || (lastSubscribed && !SubscriptionStateHelper.isRemoveAdsSubscribed())
        ) {
            // The condition is true exactly when the stored and current states differ; flipping
            // the flag records the new state, so the menu is rebuilt once per change.
            lastSubscribed = !lastSubscribed
            requireActivity().invalidateOptionsMenu()
            if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                viewModel.mutableMainPageVisible.postValue(false)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_coins) {
            // Opens the coins center (as the home page's coins item does).
            app.util.Navigation.openCoinsCenter(requireActivity(), "theme_list", null, 24)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
