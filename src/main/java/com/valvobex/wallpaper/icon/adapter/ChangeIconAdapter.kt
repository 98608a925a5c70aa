/*
 * Shows one theme's IconData rows in a RecyclerView, where the user picks which app icons to
 * replace, and reports user actions through shared flows rather than callbacks. setList fills
 * iconList and builds two selection lists from it: selectedIcons holds rows with app info that are
 * not in lockedIcons, and unlockedIcons holds those that also have unlock set. The select and
 * clear methods rebuild or empty these lists and emit on refreshFlow, selectAllFlow and clearFlow
 * from coroutines launched on IoDispatcherProvider.instance. Remove-ads subscribers get check-box
 * rows (ChangeIconViewHolder); everyone else gets rows with edit mode, lock overlays and an unlock
 * panel (NotVipIconViewHolder). editMode, showVipLock, selectedPosition and lockedIcons are read
 * only at bind time, so a change to them shows up when a row is next bound.
 */
package com.valvobex.wallpaper.icon.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.manager.IconCache
import com.valvobex.wallpaper.icon.model.IconData
import com.valvobex.wallpaper.icon.viewmodel.ChangeIconViewModel
import com.valvobex.wallpaper.misc.report.ReportEvents
import com.valvobex.wallpaper.misc.util.IoDispatcherProvider
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper

import compat.ContextColors
import app.databinding.ChangeIconItemBinding
import listener.ActionClickListener
import app.utils.ScreenUtils
import viewholder.ChangeIconViewHolder
import viewholder.NotVipIconViewHolder

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ChangeIconAdapter(val themeName: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    val selectedIcons = ArrayList<IconData>()
    @JvmField
    var viewModel: ChangeIconViewModel? = null

    @JvmField
    var editMode = false
    @JvmField
    val selectAllFlow = MutableSharedFlow<Boolean>()
    @JvmField
    val iconList = ArrayList<IconData>()
    @JvmField
    val installFlow = MutableSharedFlow<Pair<IconData, Int>>()
    @JvmField
    val lockedIcons = HashSet<IconData>()
    val unlockFlow = MutableSharedFlow<IconData>()
    /**
     * Emits false after selectNotVipIcons refills unlockedIcons and true after
     * clearSelectNotVipIcons empties it.
     */
    val clearFlow = MutableSharedFlow<Boolean>()
    @JvmField
    val refreshFlow = MutableSharedFlow<Int>()
    /**
     * Decides whether a NotVip row's selectView shows as selected.
     */
    val unlockedIcons = ArrayList<IconData>()
    /** Layout position of a row whose icon or name edit was tapped (emitEditClick). */
    val editFlow = MutableSharedFlow<Int>()
    /** Result of a row's unlock ad with its icon (emitNotVipUnlock). */
    val unlockResultFlow = MutableSharedFlow<Pair<Boolean, IconData>>()
    /**
     * View type for NotVip rows. Subscribers get type 0.
     */
    private val themeViewType = 1
    /**
     * A row shows the lock overlay only when this flag is set, its icon's unlock is false, and the
     * user has no remove-ads subscription.
     */
    var showVipLock = false
    /**
     * Layout position of the row whose unlock panel shows expanded. Every other locked row shows
     * the collapsed view.
     */
    var selectedPosition = -1

    fun clearSelectIcons() {
        // The clear itself runs inside the coroutine, so selectedIcons can still hold its old
        // items right after this returns. refreshFlow then gets 0.
        IoDispatcherProvider.instance.launch {
            selectedIcons.clear()
            refreshFlow.emit(selectedIcons.size)
        }
    }

    fun clearSelectNotVipIcons() {
        // The clear runs inside the coroutine, as in clearSelectIcons, and no notify call is made
        // here.
        IoDispatcherProvider.instance.launch {
            unlockedIcons.clear()
            clearFlow.emit(true)
        }
    }

    /**
     * A free install logs the event with the theme name and then emits on installFlow. Otherwise
     * it only shows a toast with the VIP text and emits nothing.
     */
    fun installIcon(isFree: Boolean, context: Context, iconData: IconData, position: Int) {
        if (isFree) {
            val bundle = Bundle()
            bundle.putString("name", themeName)
            ReportEvents.logLayoutItemWithExtra("w_theme_icon_single", "install", bundle)
            IoDispatcherProvider.instance.launch {
                installFlow.emit(iconData to position)
            }
        } else {
            val vipText = context.getString(R.string.vip_function)
            // The toast layout is inflated without a parent, because its view goes straight to the
            // Toast.
            val inflate = (context.getSystemService("layout_inflater") as LayoutInflater).inflate(R.layout.layout_toast, null)
            (inflate.findViewById<View>(R.id.toast_text) as TextView).text = vipText
            Toast(context).apply {
                view = inflate
                show()
            }
        }
    }

    fun selectAllIcons() {
        // The list is refilled at once on the calling thread, and no notify call is made. Example:
        // with 5 icons, one lacking appInfo and one in lockedIcons, 3 are selected and refreshFlow
        // emits 3 after selectAllFlow emits true.
        selectedIcons.clear()
        iconList.filterTo(selectedIcons) { it.appInfo != null && !lockedIcons.contains(it) }
        IoDispatcherProvider.instance.launch {
            selectAllFlow.emit(true)
            refreshFlow.emit(selectedIcons.size)
        }
    }

    /**
     * The list is cleared and refilled on the calling thread. Only the emit runs inside the
     * launched coroutine.
     */
    fun selectNotVipIcons() {
        unlockedIcons.clear()
        // The extra unlock check makes this list a subset of what selectAllIcons would select.
        iconList.filterTo(unlockedIcons) {
            it.appInfo != null && it.unlock && !lockedIcons.contains(it)
        }
        IoDispatcherProvider.instance.launch {
            clearFlow.emit(false)
        }
    }

    fun setList(list: Collection<IconData>?) {
        // All three lists are rebuilt from scratch, while lockedIcons is kept, so lockedIcons
        // should already hold its final contents. A null list leaves everything empty and emits 0
        // and false.
        selectedIcons.clear()
        unlockedIcons.clear()
        iconList.clear()
        // Example: A (has app, unlock true), B (has app, locked) and C (no app) give selectedIcons
        // [A], unlockedIcons [A] and iconList [A, B, C]. refreshFlow then gets 1 and selectAllFlow
        // gets true.
        list?.forEach { iconData ->
            iconData.appInfo?.let { appInfo ->
                if (!lockedIcons.contains(iconData)) {
                    selectedIcons.add(iconData)
                    notifyDataSetChanged()
                }
            }
            // Unlocked icons must also pass unlock, so this list is a subset of
            // selectedIcons.
            if (iconData.appInfo != null && iconData.unlock && !lockedIcons.contains(iconData)) {
                unlockedIcons.add(iconData)
                notifyDataSetChanged()
            }
            iconList.add(iconData)
        }
        // This rebinds every row once the rebuild is done, including rows that were added to
        // neither selection list.
        notifyDataSetChanged()

        val io = IoDispatcherProvider.instance
        // The two emits are launched separately, so nothing here fixes their order relative to
        // each other.
        io.launch {
            refreshFlow.emit(selectedIcons.size)
        }
        io.launch {
            selectAllFlow.emit(selectedIcons.isNotEmpty())
        }
    }

    fun unlockAllByCoins(iconData: IconData) {
        // The returned Deferred is not kept, so the emit is the only effect.
        IoDispatcherProvider.instance.async {
            unlockFlow.emit(iconData)
        }
    }

    override fun getItemCount(): Int {
        return iconList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type, chosen from the subscription state at the time of the
        // call.
        return if (SubscriptionStateHelper.isRemoveAdsSubscribed()) {
            0
        } else {
            themeViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any holder type other than the two that onCreateViewHolder makes throws.
        when (holder) {
            is NotVipIconViewHolder -> onBindViewHolderNotVip(holder, position)
            is ChangeIconViewHolder -> onBindViewHolderVip(holder, position)
            else -> throw IllegalArgumentException("Invalid ViewHolder")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            themeViewType -> {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ChangeIconItemBinding.inflate(inflater, parent, false)
                NotVipIconViewHolder(binding)
            }
            // Type 0 and any unknown type both get the check-box holder.
            0 -> ChangeIconViewHolder.getInstance(parent)
            else -> ChangeIconViewHolder.getInstance(parent)
        }
    }

    private fun onBindViewHolderNotVip(holder: NotVipIconViewHolder, position: Int) {
        // This binds a NotVip row: layout for edit mode, preview image, app icon, action button
        // look, lock overlay, click listeners, then selection state.
        val iconData = iconList[position]
        val binding = holder.binding
        val context = binding.iconPreview.context

        binding.selectView.visibility = if (editMode) View.VISIBLE else View.GONE

        // The constraints are cloned and the icon container's horizontal ones are cleared first. A recycled row
        // then keeps nothing from the mode it was last bound in.
        val constraintSet = ConstraintSet().apply {
            clone(binding.root as ConstraintLayout)
            clear(binding.iconContainer.id, ConstraintSet.START)
            clear(binding.iconContainer.id, ConstraintSet.END)

            if (editMode) {
                connect(binding.iconContainer.id, ConstraintSet.START, binding.selectView.id, ConstraintSet.END)
                connect(binding.iconContainer.id, ConstraintSet.END, binding.actionLayout.id, ConstraintSet.START)
            } else {
                // Outside edit mode the icon is pinned to the parent's start with a fixed margin
                connect(
                    binding.iconContainer.id, ConstraintSet.START,
                    ConstraintSet.PARENT_ID, ConstraintSet.START,
                    ScreenUtils.dpToPx(30).toInt()
                )
            }
        }

        constraintSet.applyTo(binding.root as ConstraintLayout)
        binding.root.requestLayout()

        // The preview comes from the icon's img URL, with a cross-fade and no memory cache. Rows
        // without img skip the load.
        iconData.img?.let { url ->
            Glide.with(context)
                .load(url)
                .transition(
                    DrawableTransitionOptions.withCrossFade(
                        DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
                    )
                )
                .skipMemoryCache(true)
                .placeholder(R.drawable.bg_placeholder)
                .into(binding.iconPreview)
        }

        val appInfo = iconData.appInfo
        // The cached bitmap for the package is used when there is one. On a miss the activity icon
        // is loaded, converted and cached under the package name. Any Exception or
        // ExceptionInInitializerError falls back to the default icon.
        if (appInfo != null) {
            try {
                val packageName = appInfo.activityInfo.packageName
                val bitmap = IconCache.instance.getBitmap(packageName)
                    ?: appInfo.activityInfo.loadIcon(context.applicationContext.packageManager)
                        .let { IconCache.drawableToBitmap(it) }
                        ?.also { IconCache.instance.putBitmap(packageName!!, it) }
                bitmap?.let { binding.appIcon.setImageBitmap(it) }
            } catch (ignored: Exception) {
                binding.appIcon.setImageResource(R.drawable.vector_ic_app_icon_default)
            } catch (ignored: ExceptionInInitializerError) {
                binding.appIcon.setImageResource(R.drawable.vector_ic_app_icon_default)
            }
        } else {
            binding.appIcon.setImageResource(R.drawable.vector_ic_app_icon_default)
        }

        // This is true only when appInfo exists and the icon is not locked. It does not depend on
        // either selection list.
        val lastSelectable = appInfo?.let {
            if (lockedIcons.contains(iconData)) false else true
        } ?: false

        // There are three looks: selectable rows get "add" on the added background with white
        // text, locked rows get "paid", and rows without appInfo get "add" on the plain add
        // background. The shader is cleared so a gradient left from an earlier bind does not stay
        // on the text.
        binding.actionButton.apply {
            isSelected = lastSelectable
            paint.shader = null
            if (isSelected) {
                text = context.getString(R.string.add)
                setTextColor(ContextColors.getColor(this.context, R.color.white))
                setBackgroundResource(R.drawable.selector_change_icon_added)
            } else if (lockedIcons.contains(iconData)) {
                text = context.getString(R.string.paid)
                setBackgroundResource(R.drawable.selector_change_icon_paid)
                setTextColor(ContextColors.getColor(this.context, R.color.style_text_paid))
            } else {
                text = context.getString(R.string.add)
                text = context.getString(R.string.add)
                setBackgroundResource(R.drawable.selector_change_icon_add)
                setTextColor(ContextColors.getColor(this.context, R.color.color_main_icon))
            }
        }

        when {
            showVipLock && !iconData.unlock && !SubscriptionStateHelper.isRemoveAdsSubscribed() -> {
                if (holder.layoutPosition == selectedPosition) {
                    binding.unlockExpandedView.visibility = View.VISIBLE
                    binding.unlockCollapsedView.visibility = View.GONE
                } else {
                    binding.unlockExpandedView.visibility = View.GONE
                    binding.unlockCollapsedView.visibility = View.VISIBLE
                }
                binding.lockLayout.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the button's space, so the row keeps its layout
                // under the lock overlay.
                binding.actionButton.visibility = View.INVISIBLE
            }
            else -> {
                binding.lockLayout.visibility = View.GONE
                binding.actionButton.visibility = View.VISIBLE
            }
        }

        // New listeners are created on each bind and capture this row's icon, binding and
        // position. The check-box bind path passes 0 to the same listener classes where this path
        // passes 1.
        binding.selectView.setOnClickListener(CbClickListener(this, iconData, binding, 1))
        binding.actionButton.setOnClickListener(ActionClickListener(ItemClickLambda(this, iconData, binding, position, 1)))
        binding.lockLayout.setOnClickListener(ActionClickListener(NotVipTestLambda(binding, this, holder, iconData)))
        binding.editIconView.setOnClickListener(EditClickListener(binding, this, holder, 0))
        binding.editNameView.setOnClickListener(EditClickListener(binding, this, holder, 1))

        if (editMode) {
            // The edit badge shows in edit mode only for icons whose unlock is false.
            binding.icEdit.visibility = if (!iconData.unlock) View.VISIBLE else View.GONE
        } else {
            binding.icEdit.visibility = View.GONE
        }

        // An icon in lockedIcons never shows as selected, even if it is also in unlockedIcons.
        binding.selectView.isSelected = unlockedIcons.contains(iconData) && !lockedIcons.contains(iconData)
    }

    /**
     * This binds a check-box row for subscribers. It has no edit mode or lock overlay, and its
     * button look follows the same three-way rule as NotVip rows.
     */
    private fun onBindViewHolderVip(holder: ChangeIconViewHolder, position: Int) {
        val iconData = this.iconList[position]
        val binding = holder.binding
        val context = binding.iconPreview.context

        iconData.img?.let { url ->
            Glide.with(context)
                .load(url)
                .transition(
                    DrawableTransitionOptions.withCrossFade(
                        DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
                    )
                )
                .skipMemoryCache(true)
                .placeholder(R.drawable.bg_placeholder)
                .into(binding.iconPreview)
        }

        val appInfo = iconData.appInfo
        if (appInfo != null) {
            // This uses the same cache-then-load path as the NotVip bind. Here only Exception
            // falls back to the default icon.
            try {
                val packageName = appInfo.activityInfo.packageName
                val icon = IconCache.instance.getBitmap(packageName)
                    ?: appInfo.activityInfo.loadIcon(context.applicationContext.packageManager)
                        .let { IconCache.drawableToBitmap(it) }
                        ?.also { IconCache.instance.putBitmap(packageName!!, it) }
                icon?.let { binding.appIcon.setImageBitmap(it) }
            } catch (ignored: Exception) {
                binding.appIcon.setImageResource(R.drawable.vector_ic_app_icon_default)
            }
        } else {
            binding.appIcon.setImageResource(R.drawable.vector_ic_app_icon_default)
        }

        var isSelected = false
        if (iconData.appInfo != null) {
            // The box is checked only for icons with appInfo that are in selectedIcons and not
            // locked. Example: after clearSelectIcons every box binds unchecked while the buttons
            // keep their look.
            isSelected = selectedIcons.contains(iconData) && !lockedIcons.contains(iconData)
        }

        var isEnable = false
        if (iconData.appInfo != null) {
            isEnable = !lockedIcons.contains(iconData)
        }

        binding.actionButton.apply {
            this.isSelected = isEnable
            this.paint.shader = null
            if (this.isSelected) {
                text = context.getString(R.string.add)
                setTextColor(ContextColors.getColor(this.context, R.color.white))
                setBackgroundResource(R.drawable.selector_change_icon_added)
            } else if (lockedIcons.contains(iconData)) {
                text = context.getString(R.string.paid)
                setBackgroundResource(R.drawable.selector_change_icon_paid)
                setTextColor(ContextColors.getColor(this.context, R.color.style_text_paid))
            } else {
                text = context.getString(R.string.add)
                setBackgroundResource(R.drawable.selector_change_icon_add)
                setTextColor(ContextColors.getColor(this.context, R.color.color_main_icon))
            }
        }

        binding.checkBox.apply {
            // Both checked and selected are set, so state-based drawables and the check mark
            // agree.
            this.isChecked = isSelected
            this.isSelected = isSelected
            binding.actionButton.visibility = View.VISIBLE
        }

        binding.checkBox.setOnClickListener(CbClickListener(this, iconData, binding, 0))
        binding.actionButton.setOnClickListener(ActionClickListener(ItemClickLambda(this, iconData, binding, position, 0)))
        binding.editIconView.setOnClickListener(ChangeIconEditClickListener(this, holder, 0))
        binding.editNameView.setOnClickListener(ChangeIconEditClickListener(this, holder, 1))
    }
}
