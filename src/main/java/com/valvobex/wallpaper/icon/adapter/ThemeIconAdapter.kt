package com.valvobex.wallpaper.icon.adapter

import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import app.databinding.TpChangeIconItemBinding
import app.utils.ScreenUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvobex.wallpaper.AppScopes
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.manager.IconCache
import com.valvobex.wallpaper.icon.model.IconData
import com.valvobex.wallpaper.icon.viewmodel.ChangeIconViewModel
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import com.valvobex.wallpaper.widget.utils.RoundedCornerTransform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The icons of one TP theme (rows from tp_change_icon_item). Icons with an app are picked with
 * their check boxes; a VIP theme shows its locked icons under an unlock overlay until they are
 * unlocked or the user has the remove-ads subscription. Everything that happens in a row is
 * reported through the flows below.
 */
class ThemeIconAdapter : BaseQuickAdapter<IconData, BaseViewHolder>(R.layout.tp_change_icon_item) {

    /** Installs an icon tapped on its own (its add button). */
    var singleIconClickListener: ChangeIconViewModel? = null

    /** The theme is VIP: its locked icons show the unlock overlay. */
    var showUnlock = false

    /** The VIP lock applies exactly when the unlock overlay is shown. */
    val showVipLock: Boolean
        get() = showUnlock

    /** Theme title and list tab, for the reports. */
    var name: String? = null
    var tabType: String = ""

    /** The icons shown, in order. */
    val iconList: List<IconData>
        get() = data

    /** The same list, under the name the edit callbacks read it by. */
    val items: List<IconData>
        get() = data

    /** Icons whose app or name was changed on this screen, each once. */
    val editedItems = LinkedHashSet<IconData>()

    /** The picked icons; only icons with an app can be picked. */
    val selectedIcons = LinkedHashSet<IconData>()

    /** The picked set, after every change (see emitSelectedList). */
    val selectedFlow = MutableSharedFlow<Set<IconData>>()

    /** The number of picked icons, after every change of the picked set. */
    val selectCountFlow: Flow<Int> = selectedFlow.map { it.size }

    /** A picked state change of one icon (see emitSelection). */
    val selectionFlow = MutableSharedFlow<Pair<Boolean, IconData>>()

    /** A row's layout position with the name typed for it (see emitEdit). */
    val editFlow = MutableSharedFlow<Pair<Int, String>>()

    /** An icon whose install was requested on its own (see emitInstall). */
    val installFlow = MutableSharedFlow<IconData>()

    /** The whole list, each time setItems replaces it. */
    val currentListFlow = MutableSharedFlow<List<IconData>>()

    /** A locked icon the user asked to unlock (its overlay or add button was tapped). */
    val unlockFlow = MutableSharedFlow<IconData>()

    /** An icon installed on its own, after its install was started. */
    val singleIconClickFlow = MutableSharedFlow<IconData>()

    /** Loads the list again; the screen that owns the list sets how (see [refresh]). */
    var onRefresh: (() -> Unit)? = null

    /** Asks for the icon list to be loaded again (the empty list's retry). */
    fun refresh() {
        onRefresh?.invoke()
    }

    /** Shows the list already loaded again: every row is redrawn, nothing is fetched. */
    fun showContent() {
        notifyDataSetChanged()
    }

    /** True when the icon is shown under the VIP lock. */
    fun isLocked(iconData: IconData): Boolean =
        showVipLock && !iconData.unlock && !SubscriptionStateHelper.isRemoveAdsSubscribed()

    /**
     * Replaces the list. Every icon that has an app and is not locked starts picked; the new list
     * and the picked set are then emitted.
     */
    fun setItems(list: List<IconData>) {
        selectedIcons.clear()
        list.filterTo(selectedIcons) { it.appInfo != null && !isLocked(it) }
        setList(list)
        AppScopes.applicationScope().launch(Dispatchers.IO) {
            currentListFlow.emit(list)
            emitSelectedList()
        }
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // Attaches the row binding to the row's root, where convert finds it again.
        TpChangeIconItemBinding.bind(viewHolder.itemView)
    }

    override fun convert(holder: BaseViewHolder, item: IconData) {
        val binding = DataBindingUtil.getBinding<TpChangeIconItemBinding>(holder.itemView) ?: return
        val radius = RoundedCornerTransform(ScreenUtils.dpToPx(10))
        Glide.with(context)
            .load(item.img)
            .transform(radius)
            .placeholder(R.drawable.big_icon_place_holder)
            .into(binding.previewImage)

        val appInfo = item.appInfo
        val appName = appInfo?.appName ?: ""
        val customName = item.customName
        binding.nameText.text = if (!customName.isNullOrBlank()) customName else appName
        binding.packageText.text = appName
        if (appInfo != null) {
            // App icons are cached by package, so a recycled row does not reload them.
            val packageName = appInfo.activityInfo.packageName
            var bitmap = IconCache.instance.getBitmap(packageName)
            if (bitmap == null) {
                bitmap = try {
                    IconCache.drawableToBitmap(appInfo.activityInfo.loadIcon(context.applicationContext.packageManager))
                } catch (e: Throwable) {
                    null
                }
                if (bitmap != null && packageName != null) {
                    IconCache.instance.putBitmap(packageName, bitmap)
                }
            }
            if (bitmap != null) {
                Glide.with(context).load(bitmap).transform(radius).into(binding.iconImage)
            } else {
                binding.iconImage.setImageResource(R.drawable.ic_sys_icon)
            }
        } else {
            binding.iconImage.setImageResource(R.drawable.ic_sys_icon)
        }

        val picked = appInfo != null && selectedIcons.contains(item)
        binding.checkBox.isChecked = picked
        binding.checkBox.isSelected = picked
        binding.selectView.isSelected = picked
        binding.actionButton.isSelected = appInfo != null

        val locked = isLocked(item)
        binding.overlay.isVisible = locked
        binding.unlockLayout.isVisible = locked
        binding.lockIcon.isVisible = locked
        binding.unlockView.isVisible = locked
        binding.loadingView.isGone = true
        // Invisible rather than gone, so a locked row keeps its layout.
        binding.actionButton.visibility = if (locked) android.view.View.INVISIBLE else android.view.View.VISIBLE

        binding.checkBox.setOnClickListener { togglePick(item, binding) }
        binding.overlay.setOnClickListener { requestUnlock(item) }
        binding.actionButton.setOnClickListener { installSingle(item) }
    }

    /**
     * Picks or unpicks one icon from its check box (the same rule as CbClickListener's theme
     * branch): only an icon with an app that is not under the VIP lock can be picked. The picked
     * set is emitted after every change.
     */
    private fun togglePick(iconData: IconData, binding: TpChangeIconItemBinding) {
        val checkBox = binding.checkBox
        if (iconData.appInfo == null || isLocked(iconData)) {
            // A click on a disabled box must not leave it toggled.
            checkBox.isChecked = checkBox.isSelected
            return
        }
        val checked = !checkBox.isSelected
        checkBox.isSelected = checked
        checkBox.isChecked = checked
        binding.selectView.isSelected = checked
        if (checked) {
            selectedIcons.add(iconData)
        } else {
            selectedIcons.remove(iconData)
        }
        AppScopes.applicationScope().launch(Dispatchers.IO) { emitSelectedList() }
    }

    private fun requestUnlock(iconData: IconData) {
        AppScopes.applicationScope().launch(Dispatchers.IO) {
            unlockFlow.emit(iconData)
        }
    }

    /**
     * Installs one icon at once. A locked icon asks for its unlock instead; an icon without an
     * app cannot be installed.
     */
    private fun installSingle(iconData: IconData) {
        if (isLocked(iconData)) {
            requestUnlock(iconData)
            return
        }
        if (iconData.appInfo == null) {
            Toast.makeText(context, R.string.system_error_and_try_later, Toast.LENGTH_SHORT).show()
            return
        }
        ReportEvents.logLayoutItemWithExtra(
            "w_theme_icon_single", "install",
            android.os.Bundle().apply {
                putString("name", name)
                putString("tab", tabType)
            }
        )
        singleIconClickListener?.installShortCut(context, iconData, true)
        AppScopes.applicationScope().launch(Dispatchers.IO) {
            emitInstall(iconData)
            singleIconClickFlow.emit(iconData)
        }
    }
}
