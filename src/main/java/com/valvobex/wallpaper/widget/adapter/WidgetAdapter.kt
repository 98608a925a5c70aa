/*
 * A multi-type list adapter for widget rows of one size and source. init registers one provider
 * per item view type, getItemType maps each WidgetInfo to its type, and convert passes each row to
 * the matching provider. Before binding, a BaseWidgetProvider is given the current
 * selectedPosition as lastPosition, so selection state flows from the adapter into the providers.
 * On recycling, the adapter clears the iv_bg image and its Glide request, then lets the battery
 * provider stop its own work.
 */
package com.valvobex.wallpaper.widget.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.widget.adapter.battery.Battery4Provider
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import widget.adapter.style.StyleWidgetAdapter

class WidgetAdapter(
    widgetSize: WidgetSize,
    source: String,
) : BaseProviderMultiAdapter<Any>(), com.chad.library.adapter.base.module.LoadMoreModule {

    /**
     * The index of the selected row, where -1 means none. It is copied into a provider's
     * lastPosition only when a row binds, so rows must be rebound before a change shows.
     */
    var selectedPosition = -1

    /**
     * Providers are looked up by the itemViewType each one declares, and every WidgetInfo's
     * getViewType() must match one of them. Every provider shares the adapter's widgetSize and
     * source.
     */
    init {
        addItemProvider(StyleWidgetAdapter(widgetSize, source, 0))
        addItemProvider(StyleWidgetAdapter(widgetSize, source, 1))
        addItemProvider(StyleWidgetAdapter(widgetSize, source, 2))

        addItemProvider(WidgetPreviewProvider(103, widgetSize, source))

        addItemProvider(
            StyleWidgetAdapter(
                1, R.layout.item_widget_calendar, widgetSize, source
            )
        )
        addItemProvider(
            StyleWidgetAdapter(
                2, R.layout.item_widget_zodiac, widgetSize, source
            )
        )
        addItemProvider(
            StyleWidgetAdapter(
                3, R.layout.item_widget_lucky_flower, widgetSize, source
            )
        )
        addItemProvider(
            StyleWidgetAdapter(
                4, R.layout.item_widget_countdown, widgetSize, source
            )
        )
        addItemProvider(
            StyleWidgetAdapter(
                5, R.layout.item_widget_step, widgetSize, source
            )
        )
        addItemProvider(
            StyleWidgetAdapter(
                6, R.layout.item_widget_info, widgetSize, source
            )
        )

        addItemProvider(WidgetPreviewProvider(7, widgetSize, source))

        addItemProvider(StyleWidgetAdapter(widgetSize, source, 5))
        addItemProvider(StyleWidgetAdapter(widgetSize, source, 6))
        addItemProvider(StyleWidgetAdapter(widgetSize, source, 7))
        addItemProvider(StyleWidgetAdapter(widgetSize, source, 8))
        addItemProvider(StyleWidgetAdapter(widgetSize, source, 9))
        addItemProvider(StyleWidgetAdapter(widgetSize, source, 10))

        addItemProvider(WidgetPreviewProvider(56, widgetSize, source))

        addItemProvider(StyleWidgetAdapter(150, widgetSize, source))
        addItemProvider(StyleWidgetAdapter(151, widgetSize, source))
        addItemProvider(StyleWidgetAdapter(152, widgetSize, source))

        //相框
        addItemProvider(PhotoWidgetProvider(widgetSize, source))

        addItemProvider(WidgetPreviewProvider(350, widgetSize, source))
        addItemProvider(WidgetPreviewProvider(351, widgetSize, source))
        addItemProvider(WidgetPreviewProvider(352, widgetSize, source))
        addItemProvider(WidgetPreviewProvider(353, widgetSize, source))
        addItemProvider(WidgetPreviewProvider(354, widgetSize, source))

        addItemProvider(WidgetPreviewProvider(200, widgetSize, source))
        addItemProvider(WidgetPreviewProvider(201, widgetSize, source))
        addItemProvider(WidgetPreviewProvider(202, widgetSize, source))
        addItemProvider(WidgetPreviewProvider(203, widgetSize, source))
        addItemProvider(WidgetPreviewProvider(204, widgetSize, source))

        addItemProvider(WidgetPreviewProvider(widgetSize, source))

        //电池
        addItemProvider(Battery4Provider(widgetSize, source, this))

    }

    /**
     * Rows are WidgetInfo items; each one's view type (category and layout) picks the provider
     * registered above under that itemViewType.
     */
    override fun getItemType(data: List<Any>, position: Int): Int =
        (data[position] as WidgetInfo).getViewType()

    /**
     * Non-WidgetInfo items skip the lastPosition step but still go through the provider binding
     * below.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        if (item is WidgetInfo) {
            val provider = getItemProvider(helper.itemViewType)
            if (provider is BaseWidgetProvider) {
                provider.lastPosition = selectedPosition
            }
        }
        // The !! requires a registered provider for this holder's view type.
        getItemProvider(helper.itemViewType)!!.convert(helper, item)
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        // Clear Glide requests
        try {
            // Only the iv_bg view is cleared, and holders without it skip this. Any exception is
            // swallowed, so super.onViewRecycled still runs.
            val view = holder.itemView.findViewById<ImageView>(R.id.iv_bg)
            if (view != null) {
                view.setImageDrawable(null)
                Glide.with(view.context).clear(view)
            }
        } catch (e: Exception) {
            // Ignore
        }
        super.onViewRecycled(holder)
        // The battery provider runs per-row animation jobs and stops them here.
        (getItemProvider(holder.itemViewType) as? Battery4Provider)?.onViewRecycled(holder)
    }
}
