package app.category

import android.content.Context
import android.view.View
import app.base.ObjectFactory
import background.tasks.TaskRunnable
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.apimodel.ApiSection
import razerdp.basepopup.BasePopupWindow

class CategoryTabPopup : BasePopupWindow {
    /** The popup's section list adapter (ObjectFactory kind 2 builds a SectionTabAdapter). */
    @Suppress("UNCHECKED_CAST")
    val viewLazy = lazy(ObjectFactory(2)) as Lazy<SectionTabAdapter>

    val categories: List<*>
    val selectTab: (sec: ApiSection) -> Unit
    val tabIndex: Int
    private val type: String

    constructor(context: Context, categorys: List<ApiSection>, tabIndex: Int, type: String, selectTab: (sec: ApiSection) -> Unit) : super(context) {
        this.categories = categorys
        this.selectTab = selectTab
        this.tabIndex = tabIndex
        this.type = type
        init()
    }

    private fun init() {
        // The library inflates the layout, takes its gravity and margins, and calls onViewCreated.
        setContentView(R.layout.popup_tab_category)
    }

    override fun onViewCreated(contentView: View) {
        TaskRunnable(16, this, contentView).run()
    }

}
