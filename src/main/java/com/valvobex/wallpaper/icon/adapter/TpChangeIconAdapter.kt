/*
 * Binds IconData to rows that show a custom icon preview, the target app's name and icon, a
 * selection checkbox and an install button. In edit mode, rows for locked icons show a lock
 * overlay instead. Actions leave the adapter through shared flows: clickFlow for installs,
 * selectFlow when a list is set, checkFlow after bulk selection changes, and unlockResultFlow for
 * unlock ad results. selectList holds the chosen icons and is rebuilt from the icons that have
 * appInfo each time setList runs. Listeners are recreated on every convert, and each holds this
 * adapter, the row binding and its icon.
 */
package com.valvobex.wallpaper.icon.adapter

import android.app.ActivityManager
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.d_2
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import transition.DrawableTransition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvobex.wallpaper.AppScopes
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.icon.model.IconData
import com.valvobex.wallpaper.icon.viewmodel.ChangeIconViewModel
import com.valvobex.wallpaper.ui.subscribe.SubscriptionStateHelper
import com.valvobex.wallpaper.widget.utils.RoundedCornerTransform
import app.databinding.TpChangeIconItemBinding
import app.util3.AppUtils
import app.util3.AppUtils.setDebouncedClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.utils.ScreenUtils
import com.valvobex.wallpaper.icon.manager.IconCache

class TpChangeIconAdapter : BaseQuickAdapter<IconData, BaseViewHolder>(R.layout.tp_change_icon_item) {

    var viewModel: ChangeIconViewModel? = null

    var selectedName: String? = null

    /** Theme title and list tab, for the reports. */
    var themeName: String? = null
    var themeTab: String? = null

    /** Result of a row's unlock ad with its icon (see updateThemeNotVipUnlock). */
    val unlockResultFlow = MutableSharedFlow<Pair<Boolean, IconData>>()

    /**
     * Receives the icon of a row whose install button was tapped while selected.
     * InstallClickListener emits it on the IO dispatcher.
     */
    val clickFlow = MutableSharedFlow<IconData>()
    /**
     * Holds the chosen icons. Membership is tested with contains, so it relies on IconData
     * equality.
     */
    val selectList = ArrayList<IconData>()
    /**
     * When true, rows for locked icons show the overlay and hide the install button, unless the
     * user has the remove-ads subscription.
     */
    var editMode = false

    var installedPackage: String? = null

    val unlockFlow = MutableSharedFlow<() -> Unit>()
    val selectFlow = MutableSharedFlow<Unit>()
    val checkFlow = MutableSharedFlow<Unit>()
    /**
     * Layout position of the one locked row that shows the lock icon instead of the unlock layout.
     * The value -1 matches no row.
     */
    var highlightPosition = -1

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // Attaches the row binding to the row's root, where convert finds it again.
        TpChangeIconItemBinding.bind(viewHolder.itemView)
    }

    override fun convert(holder: BaseViewHolder, iconData: IconData) {
        // The binding is null when the row was not bound in onItemViewHolderCreated, and then the
        // whole row is left untouched.
        val binding = DataBindingUtil.getBinding<TpChangeIconItemBinding>(holder.itemView)
        if (binding != null) {
            val img = iconData.img
            if (img != null) {
                val ctx = context
                // Remember once whether the device is low on memory
                if (d_2.d == null) {
                    val manager = ctx.getSystemService("activity") as ActivityManager
                    val info = ActivityManager.MemoryInfo()
                    manager.getMemoryInfo(info)
                    d_2.d = info.availMem < 1000000000L
                }
                val transition = if (d_2.d ?: false) {
                    DrawableTransition.withNoTransition()
                } else {
                    DrawableTransitionOptions.withCrossFade()
                }
                val transformation = RoundedCornerTransform(ScreenUtils.dpToPx(10))
                // Previews always skip the memory cache, whatever the memory state.
                Glide.with(context)
                    .load(img)
                    .transition(transition)
                    .transform(transformation)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.big_icon_place_holder)
                    .addListener(ImageLoadListener(binding, 1))
                    .into(binding.previewImage)
            }

            val appInfo = iconData.appInfo
            val name = appInfo?.appName ?: ""
            val customName = iconData.customName
            // A blank custom name such as two spaces falls back to the app name. With no appInfo
            // and no custom name, both texts are empty.
            val text = if (customName != null && !customName.isBlank()) customName else name
            binding.nameText.text = text
            binding.packageText.text = name
            if (appInfo != null) {
                try {
                    val appPackage = appInfo.activityInfo.packageName

                    // Reuse cached app icons before loading them from the package manager
                    var bitmap = IconCache.instance.getBitmap(appPackage)
                    // On a cache miss, the icon is read from the package manager, converted to a
                    // bitmap and cached by package name for later rows.
                    if (bitmap == null) {
                        val bitmapDrawable = appInfo.activityInfo.loadIcon(context.applicationContext.packageManager)
                        bitmap = IconCache.drawableToBitmap(bitmapDrawable)
                        if (bitmap != null) {
                            // Any failure in this block, including a null package name here, is
                            // caught below and shows the default icon in iconImage.
                            IconCache.instance.putBitmap(appPackage!!, bitmap)
                        }
                    }

                    if (bitmap != null) {
                        val transformation = RoundedCornerTransform(ScreenUtils.dpToPx(10))
                        Glide.with(context)
                            .load(bitmap)
                            .transform(transformation)
                            .into(binding.iconImage)
                    }
                } catch (e: Throwable) {
                    // Icon loading failures fall back to the default icon
                    Glide.with(context).clear(binding.iconImage)
                    binding.iconImage.setImageResource(R.drawable.ic_sys_icon)
                }
            } else {
                binding.iconImage.setImageResource(R.drawable.ic_sys_icon)
            }
            // isAdd requires appInfo, so an icon without an app never shows as checked, even if it
            // is in selectList.
            val isAdd = appInfo != null && selectList.contains(iconData)
            val isInstalled = appInfo != null
            // InstallClickListener reads this selected state to choose between emitting on
            // clickFlow and showing the limit toast.
            binding.actionButton.isSelected = isInstalled
            with(binding.actionButton) {
                setTextColor(
                    if (isInstalled) ContextCompat.getColor(context, R.color.ringtone_install_bg)
                    else ContextCompat.getColor(context, R.color.ringtone_button_not_active)
                )
            }
            binding.checkBox.apply {
                isChecked = isAdd
                isSelected = isAdd
            }
            val overlayLayout = binding.overlay
            // All three conditions are needed for the lock overlay: edit mode, an icon that is
            // still locked, and no remove-ads subscription. If any one is missing, the normal row
            // is shown.
            if (editMode && !iconData.unlock && !SubscriptionStateHelper.isRemoveAdsSubscribed()) {
                if (holder.layoutPosition == highlightPosition) {
                    binding.unlockLayout.isGone = true
                    binding.lockIcon.isVisible = true
                } else {
                    binding.lockIcon.isGone = true
                    binding.unlockLayout.isVisible = true
                }
                overlayLayout.isVisible = true
                binding.actionButton.isInvisible = true
            } else {
                overlayLayout.isGone = true
                binding.actionButton.isVisible = true
            }
            binding.checkBox.setOnClickListener(CbClickListener(this, iconData, binding, 2))
            binding.actionButton.setDebouncedClickListener(1000L, InstallClickListener(this, binding, iconData))

            // The icon image and the wider click area share one listener class, told apart by
            // eventDispatcherCode 0 and 1.
            binding.iconImage.setOnClickListener(
                TpIconClickListener(
                    iconData = iconData,
                    adapter = this,
                    helper = holder,
                    eventDispatcherCode = 0
                )
            )

            val clickAreaListener =
                TpIconClickListener(
                    iconData = iconData,
                    adapter = this,
                    helper = holder,
                    eventDispatcherCode = 1
                )
            binding.clickArea.setOnClickListener(clickAreaListener)

            overlayLayout.setOnClickListener(
                AdPreviewClickListener(
                    binding = binding,
                    adapter = this,
                    helper = holder,
                    iconData = iconData
                )
            )
        }
    }

    /**
     * For example, a list of five icons where three have appInfo leaves those three selected.
     */
    override fun setList(list: Collection<IconData>?) {
        // Icons that belong to an app start out selected
        selectList.clear()
        if (list != null) {
            for (data in list) {
                if (data.appInfo != null) {
                    selectList.add(data)
                }
            }
        }
        // selectFlow is emitted from a background coroutine, so a collector may run before or
        // after super.setList has swapped the data.
        AppScopes.applicationScope().launch(Dispatchers.IO) {
            selectFlow.emit(Unit)
        }
        super.setList(list)
    }

    /** Publishes the result of a row's unlock ad, after the row was redrawn. */
    suspend fun updateThemeNotVipUnlock(success: Boolean, data: IconData) {
        // The flow has no replay or buffer, so the pair is dropped when nothing is collecting, and
        // emit waits for slow collectors.
        unlockResultFlow.emit(success to data)
    }

    fun clearSelectIconList() {
        // The work is launched on the application scope, so the clear happens after this call
        // returns, and checkFlow fires only after the clear.
        AppScopes.applicationScope().launch {
            selectList.clear()
            checkFlow.emit(Unit)
        }
    }

    fun selectAllIcon() {
        AppScopes.applicationScope().launch {
            selectList.clear()
            // Keeps only icons with appInfo, which are the same rows convert is able to show as
            // checked.
            data.filterTo(selectList) { it.appInfo != null }
            checkFlow.emit(Unit)
        }
    }
}
