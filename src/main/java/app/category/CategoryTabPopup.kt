package app.category

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.base.ObjectFactory
import background.tasks.TaskRunnable
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.data.apimodel.ApiSection
import razerdp.basepopup.n_2

class CategoryTabPopup : n_2 {
    /** The popup's section list adapter (ObjectFactory kind 2 builds a SectionTabAdapter). */
    @Suppress("UNCHECKED_CAST")
    val viewLazy = lazy(ObjectFactory(2)) as Lazy<SectionTabAdapter>

    val context: Context
    val categories: List<*>
    val selectTab: (sec: ApiSection) -> Unit
    val tabIndex: Int
    private val type: String

    constructor(context: Context, categorys: List<ApiSection>, tabIndex: Int, type: String, selectTab: (sec: ApiSection) -> Unit) : super(context) {
        this.context = context
        this.categories = categorys
        this.selectTab = selectTab
        this.tabIndex = tabIndex
        this.type = type
        init()
    }

    private fun init() {
        // Falls back to b_2.e_3 when e_3 is null. If both are null, the !! below throws and the
        // catch leaves inflated null.
        var mContext: ContextWrapper? = e_3
        if (mContext == null) {
            mContext = com.bumptech.glide.load.resource.bitmap.b_2.e_3
        }
        val basePopupConfig = d
        var inflated: View?
        try {
            val outWrapContainerAttempt = FrameLayout(mContext!!)
            val f1 = LayoutInflater.from(mContext)
            // attachToRoot is false. The FrameLayout only supplies LayoutParams of its own type,
            // which nothing adds to it.
            inflated = f1.inflate(R.layout.popup_tab_category, outWrapContainerAttempt, false)
            val layoutParams: ViewGroup.LayoutParams? = inflated.getLayoutParams()
            // 如果布局带布局参数，读取其中的gravity和margin
            if (layoutParams != null) {
                // 如果尚未设置gravity，从布局参数中获取
                if (basePopupConfig.r == 0) if (layoutParams is LinearLayout.LayoutParams) {
                    basePopupConfig.r = layoutParams.gravity
                } else if (layoutParams is FrameLayout.LayoutParams) {
                    basePopupConfig.r = layoutParams.gravity
                }
                // 如果有margin，获取传进来的margin
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    // Both branches store a new MarginLayoutParams copy, so later edits to y do
                    // not touch the inflated view's params.
                    basePopupConfig.y = ViewGroup.MarginLayoutParams(layoutParams)
                } else {
                    basePopupConfig.y = ViewGroup.MarginLayoutParams(layoutParams)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed inflation still reaches TaskRunnable, with a null view.
            inflated = null
        }
        // Built even without a context. It runs here only when e_3 is non-null.
        k = TaskRunnable(16,this,inflated)
        // Context 可用时立即执行
        val mContext2 = e_3
        if (mContext2 != null) {
            k.run()
        }
    }

}
