/*
 * Binds widget previews for a set of calendar, clock and quote styles. Each constructor fixes a
 * mode, a view-type id and a layout, and convert branches on that mode. The overridden
 * itemViewType, layoutId, getSource and getWidgetSize report the stored fields back to
 * BaseWidgetProvider. convert lets the superclass bind first. It then looks up view ids that must
 * exist in the chosen layout and applies fonts, colours, text sizes and margins taken from a
 * WidgetInfo. The two calendar modes also rebuild a grid of day cells on every bind. Several clock
 * and quote modes swap the configured size for a position-based one when source is "home_list".
 */
package widget.adapter.style

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextClock
import android.widget.TextView
import androidx.privacysandbox.ads.adservices.java.internal.a_2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.widget.adapter.BaseWidgetProvider
import com.valvobex.wallpaper.widget.manager.WidgetManager
import com.valvobex.wallpaper.widget.model.WidgetInfo
import com.valvobex.wallpaper.widget.model.WidgetSize
import com.valvobex.wallpaper.widget.utils.DeviceUtils
import java.util.Calendar

/**
 * Every constructor passes widgetSize and source to the BaseWidgetProvider constructor, but this
 * class also keeps its own copies. The overridden getters below return those copies.
 */
class StyleWidgetAdapter : BaseWidgetProvider {

    /**
     * Reported as itemViewType. The first two constructors take it from the caller; the third
     * takes it from the private WidgetId table.
     */
    private var widgetId: Int
    /**
     * Reported as layoutId. Every view id that convert looks up for the current mode must exist in
     * this layout, or getView will not find it.
     */
    private var layoutRes: Int
    /**
     * The configured size. The calendar and digital modes use it as it is. The clock, quote and
     * helper-bound modes may replace it with a per-position size when source is "home_list".
     */
    private var widgetSize: WidgetSize
    /**
     * Compared with "home_list" to decide whether the per-position size override applies.
     * getSource also returns it.
     */
    private var source: String
    /**
     * Set once per constructor and never reassigned. It selects the branch in convert and, in the
     * third constructor, the layout and id.
     */
    private val mode : Int

    /**
     * Builds the SMALL_STYLE_FONT mode. The caller supplies both the view-type id and the layout,
     * and convert leaves all binding for this mode to the superclass.
     */
    constructor(widgetId: Int, layoutRes: Int, widgetSize: WidgetSize, source: String) : super(widgetSize, source) {
        this.mode = Mode.SMALL_STYLE_FONT
        this.widgetId= widgetId
        this.layoutRes= layoutRes
        this.widgetSize= widgetSize
        this.source = source

    }

    /**
     * Builds the JOURNAL_STYLE mode. The layout is fixed to the journal layout, and only the
     * view-type id comes from the caller.
     */
    constructor(
        widgetId: Int,
        widgetSize: WidgetSize,
        source: String
    ) : super(widgetSize, source) {
        this.mode = Mode.JOURNAL_STYLE
        this.widgetId= widgetId
        this.layoutRes= R.layout.layout_plugin_style_journal

        this.widgetSize= widgetSize
        this.source = source
    }

    /**
     * Maps a mode to its WidgetId and layout. Any value without its own case, including
     * DATE_WITH_CALENDAR, SMALL_STYLE_FONT and JOURNAL_STYLE, gets the date-with-calendar id and
     * layout. The mode field still keeps the value passed in, and convert dispatches on that
     * stored value.
     */
    constructor(
        widgetSize: WidgetSize,
        source: String,
        mode: Int
    ) : super(widgetSize, source) {
        this.mode = mode

        this.widgetSize = widgetSize
        this.source = source


        // Each branch assigns both widgetId and layoutRes. Kotlin requires this, because both
        // properties have no initializer and must be definitely assigned before the constructor
        // returns.
        when(this.mode){
            Mode.CALENDAR_WITH_MONTH ->{
                this.widgetId= WidgetId.CALENDAR_WITH_MONTH
                this.layoutRes= R.layout.layout_plugin_style_calendar_with_month
            }
            Mode.DIGITAL_WITH_DATE_TIME ->{
                this.widgetId= WidgetId.DIGITAL_WITH_DATE_TIME
                this.layoutRes= R.layout.layout_plugin_style_digital_with_date_time
            }
            Mode.SMALL_STYLE_TYPORGRAPHY ->{
                this.widgetId= WidgetId.SMALL_STYLE_TYPORGRAPHY
                this.layoutRes= R.layout.layout_plugin_small_style_typography
            }
            Mode.SMALL_STYLE_QUICKSAND ->{
                this.widgetId= WidgetId.SMALL_STYLE_QUICKSAND
                this.layoutRes= R.layout.layout_plugin_small_style_quicksand
            }
            Mode.SMALL_STYLE_BEBAS ->{
                this.widgetId= WidgetId.SMALL_STYLE_BEBAS
                this.layoutRes= R.layout.layout_plugin_small_style_bebas
            }
            Mode.SMALL_STYLE_DAMION ->{
                this.widgetId= WidgetId.SMALL_STYLE_DAMION
                this.layoutRes= R.layout.layout_plugin_small_style_damion
            }
            Mode.SMALL_STYLE_COMFORTAA ->{
                this.widgetId= WidgetId.SMALL_STYLE_COMFORTAA
                this.layoutRes= R.layout.layout_plugin_small_style_comfortaa
            }
            Mode.SMALL_STYLE ->{
                this.widgetId= WidgetId.SMALL_STYLE
                this.layoutRes= R.layout.layout_plugin_small_style
            }
            else ->{
                this.widgetId= WidgetId.DATE_WITH_CALENDAR
                this.layoutRes= R.layout.layout_plugin_style_date_with_calendar
            }
        }
    }




    /**
     * Binds one item into a holder inflated from layoutRes. Each branch that checks for WidgetInfo
     * calls super.convert first and then overrides what it needs. When the item is not a
     * WidgetInfo, those branches leave the views untouched. SMALL_STYLE_FONT passes any item to
     * the superclass. The local copies of context, source and widgetSize shadow the fields for the
     * rest of this method.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        val context = context
        val source = source
        val widgetSize = widgetSize
        when(mode){
            // Month grid with the month name as its header. The row arithmetic below depends on
            // the week settings forced on the calendar, not on the device locale.
            Mode.CALENDAR_WITH_MONTH ->{

                if (item is WidgetInfo) {
                    super.convert(helper, item)

                    // firstDayOfWeek and minimalDaysInFirstWeek are set before WEEK_OF_MONTH is
                    // read. With Sunday first and one minimal day, week 1 is the
                    // Sunday-to-Saturday row that contains the 1st. The back-step before the grid
                    // relies on this.
                    val calendar: Calendar = Calendar.getInstance()
                    calendar.firstDayOfWeek = Calendar.SUNDAY
                    calendar.minimalDaysInFirstWeek = 1
                    // Today's month and day are captured before the calendar is moved. After the
                    // back-step, the calendar can point into the previous month, and every cell is
                    // compared against these saved values.
                    val todayMonth: Int = calendar.get(Calendar.MONTH)
                    val todayDay: Int = calendar.get(Calendar.DAY_OF_MONTH)

                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 gives
                    // the number of days back to this week's Sunday.
                    val todayDayOfWeek: Int = calendar.get(Calendar.DAY_OF_WEEK)
                    val todayWeekIndex: Int = calendar.get(Calendar.WEEK_OF_MONTH) // Get the current week of the month

                    // background_layout must sit directly inside a RelativeLayout. Every size
                    // branch casts its layout params to RelativeLayout.LayoutParams, and any other
                    // parent type makes the cast throw ClassCastException.
                    val backgroundLayout = helper.getView<LinearLayout>(R.id.background_layout)

                    val  txt_month = helper.getView<TextView>(R.id.txt_month)

                    // Formatted while the calendar still holds today. Formatting after the
                    // back-step could name the previous month. The pattern "MMMM" gives the full
                    // month name in the default locale.
                    val formattedDay = DateFormat.format("MMMM", calendar)

                    txt_month.text =  formattedDay
                    // The typeface is set before the colour is parsed. If parseColor throws on a
                    // bad textColor, the typeface already applied stays in place and the catch
                    // only restores the default colour. A null or blank font falls back to
                    // quicksand. A null or blank colour falls back to #ff59514a.
                    try {
                        if (!item.font.isNullOrBlank()) {
                            txt_month.setTypeface(WidgetManager.getTypeface(item.font), Typeface.BOLD)
                        }else{
                            txt_month.setTypeface(WidgetManager.getTypeface("quicksand"), Typeface.BOLD)
                        }
                        txt_month.setTextColor(Color.parseColor(if (!item.textColor.isNullOrBlank()) item.textColor else "#ff59514a"))
                    }catch (e : Exception){
                        e.printStackTrace()
                        txt_month.setTextColor(Color.parseColor("#ff59514a"))
                    }

                    // There is no else branch. A size matching none of these cases keeps the
                    // margins and header size from the layout or from an earlier bind of the same
                    // holder.
                    when(widgetSize){

                        // SMALL uses one margin from dpToPx(12) on all four sides. The params
                        // object is assigned back to the view so the changed margins take effect.
                        WidgetSize.SMALL ->{
                            val layoutParams = backgroundLayout.layoutParams as RelativeLayout.LayoutParams
                            val margin = DeviceUtils.dpToPx(12)
                            layoutParams.setMargins(margin, margin, margin, margin)
                            backgroundLayout.layoutParams = layoutParams

                            txt_month.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                        }
                        // MEDIUM uses dpToPx(50) on left and right, dpToPx(5) on top, and a bottom
                        // margin from dpToPxFloat(2) truncated by toInt.
                        WidgetSize.MEDIUM ->{
                            val layoutParams = backgroundLayout.layoutParams as RelativeLayout.LayoutParams
                            val horizontalMargin = DeviceUtils.dpToPx(50)
                            val verticalMargin = DeviceUtils.dpToPx(5)
                            val buttonMargin = DeviceUtils.dpToPxFloat(2).toInt()

                            layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, buttonMargin)
                            backgroundLayout.layoutParams = layoutParams
                            txt_month.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                        }
                        // LARGE uses dpToPx(20) on all sides and doubles the header size to 36sp.
                        WidgetSize.LARGE ->{
                            val layoutParams = backgroundLayout.layoutParams as RelativeLayout.LayoutParams
                            val margin = DeviceUtils.dpToPx(20)

                            layoutParams.setMargins(margin, margin, margin, margin)
                            backgroundLayout.layoutParams = layoutParams
                            txt_month.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f)
                        }
                    }

                    // Move back to the first day of the month's first week
                    calendar.add(Calendar.DAY_OF_YEAR, -(todayDayOfWeek-1+(todayWeekIndex-1) * 7))

                    // At this point the calendar holds the Sunday that opens the first row.
                    // Example: if the 1st is a Friday and today is Friday the 15th, DAY_OF_WEEK is
                    // 6 and WEEK_OF_MONTH is 3. The step back is 5 + 2×7 = 19 days, which lands on
                    // the Sunday five days before the 1st. root_layout is then emptied, because a
                    // recycled holder still holds the rows from its last bind and new rows would
                    // stack beneath them.
                    val rootLayout = helper.getView<LinearLayout>(R.id.root_layout)
                    rootLayout.removeAllViews()


                    // Six rows of seven cells cover any month. A 31-day month that starts on a
                    // Saturday touches six Sunday-first weeks, with the 30th and 31st in the sixth
                    // row. Every row is built, but a row is attached only if it holds a day of the
                    // month.
                    for (i : Int in 0 until 6){
                        val weekLayout = LinearLayout(context)
                        weekLayout.orientation = LinearLayout.HORIZONTAL

                        // Set as soon as any cell in this row belongs to today's month. It decides
                        // whether the row is attached after the inner loop.
                        var rowHasDayInThisMonth = false

                        for (j in 0 until 7) {
                            // Only MONTH is compared. The 42-day span covers at most three
                            // consecutive months, so a matching month number always means the
                            // displayed month, never the same month in another year.
                            val isDisplayMonth = calendar.get(Calendar.MONTH) == todayMonth

                            // At most one cell in the grid matches, because isToday also requires
                            // the displayed month.
                            val isToday = isDisplayMonth && calendar.get(Calendar.DAY_OF_MONTH) == todayDay

                            if (isDisplayMonth) rowHasDayInThisMonth = true

                            // Each day is a FrameLayout holding a centred TextView. The frame
                            // fills its weighted slot in the row, while the text keeps a fixed
                            // square that the today highlight can fill.
                            val itemLayout = FrameLayout(context)

                            val dayText = TextView(context).apply {
                                gravity = Gravity.CENTER
                                val paddingSize = DeviceUtils.dpToPx(1)
                                setPadding(
                                    paddingSize,
                                    paddingSize,
                                    paddingSize,
                                    paddingSize
                                )
                            }

                            val layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                Gravity.CENTER
                            )
                            // The TextView is added before the size branches read its
                            // layoutParams. A freshly built TextView has no params, so casting
                            // them before addView would fail. The WRAP_CONTENT values are then
                            // replaced by the square size.
                            itemLayout.addView(dayText, layoutParams)

                            // Day numbers always use quicksand bold. Only the header follows
                            // item.font.
                            dayText.setTypeface(
                                WidgetManager.getTypeface("quicksand"), Typeface.BOLD
                            )


                            // The calendar advances one day per cell, so this reads the date of
                            // the current cell. For cells outside the month, that is a date in the
                            // neighbouring month.
                            dayText.text = calendar.get(Calendar.DAY_OF_MONTH).toString()

                            when(widgetSize){

                                WidgetSize.SMALL ->{

                                    // SMALL and MEDIUM use the same square from dpToPx(20) with
                                    // 12sp text. LARGE uses dpToPx(30) with 18sp text.
                                    val circleSize = DeviceUtils.dpToPx(20)
                                    val layoutParams = dayText.layoutParams as FrameLayout.LayoutParams
                                    layoutParams.width = circleSize
                                    layoutParams.height = circleSize
                                    dayText.layoutParams = layoutParams

                                    dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

                                }
                                WidgetSize.MEDIUM ->{
                                    val circleSize = DeviceUtils.dpToPx(20)
                                    val layoutParams = dayText.layoutParams as FrameLayout.LayoutParams
                                    layoutParams.width = circleSize
                                    layoutParams.height = circleSize
                                    dayText.layoutParams = layoutParams

                                    dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)


                                }
                                WidgetSize.LARGE ->{
                                    val circleSize = DeviceUtils.dpToPx(30)
                                    val layoutParams = dayText.layoutParams as FrameLayout.LayoutParams
                                    layoutParams.width = circleSize
                                    layoutParams.height = circleSize
                                    dayText.layoutParams = layoutParams
                                    dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

                                }
                            }


                            // Each cell repeats the header's colour rule. A bad textColor is
                            // logged once per cell and falls back to #ff59514a.
                            try {
                                dayText.setTextColor(Color.parseColor(if (!item.textColor.isNullOrBlank()) item.textColor else "#ff59514a"))
                            }catch (e : Exception){
                                e.printStackTrace()
                                dayText.setTextColor(Color.parseColor("#ff59514a"))
                            }



                            // Only today's cell gets a tinted background. The corner radius comes
                            // from dpToPxFloat(25). If that is more than half the square,
                            // GradientDrawable limits the radius to half the shorter side, and the
                            // rectangle draws as a circle.
                            if (isToday) {

                                val gradientDrawable = GradientDrawable()
                                gradientDrawable.shape = GradientDrawable.RECTANGLE
                                val cornerRadius = DeviceUtils.dpToPxFloat(25)
                                gradientDrawable.cornerRadius = cornerRadius
                                try {
                                    // The tint puts the alpha byte 33 in front of textColor with
                                    // its first character removed. A six-digit "#59514a" becomes
                                    // "#3359514a". An eight-digit "#ff59514a" becomes ten digits,
                                    // which parseColor rejects. A null textColor gives "#33null".
                                    // Both of those cases end in the catch and use its fixed tint.
                                    val hexCode = "#33"+item.textColor?.substring(1)
                                    gradientDrawable.setColor(Color.parseColor(hexCode))
                                }catch (e : Exception){
                                    e.printStackTrace()
                                    gradientDrawable.setColor(Color.parseColor("#3359514a"))
                                }
                                dayText.background = gradientDrawable

                            } else {
                                dayText.background = null
                            }


                            // Out-of-month cells are made INVISIBLE rather than GONE. They keep
                            // their weighted slot, so every day stays under its weekday column.
                            itemLayout.visibility = if (isDisplayMonth) View.VISIBLE else View.INVISIBLE

                            // Width 0 with weight 1 splits the row width into seven equal columns.
                            val weekParams = LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                1f
                            )
                            weekLayout.addView(itemLayout, weekParams)


                            // The calendar advances even for hidden cells, so the next cell always
                            // shows the next date.
                            calendar.add(Calendar.DAY_OF_YEAR, 1)
                        }

                        // Only trailing rows can be skipped, because the first row starts at the
                        // Sunday of the week that holds the 1st. The grid therefore has four to
                        // six rows. Each row has height 0 and weight 1, so the attached rows share
                        // root_layout's height equally.
                        if (rowHasDayInThisMonth) {
                            val weekParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                0,
                                1f
                            )
                            rootLayout.addView(weekLayout, weekParams)
                        }
                    }

                }
            }
            // The same day grid as CALENDAR_WITH_MONTH. Here the header shows the weekday and a
            // "month day" line, and the header and cells use the dm typeface in italic.
            Mode.DATE_WITH_CALENDAR ->{

                if (item is WidgetInfo) {
                    super.convert(helper, item)

                    // The week settings are applied before WEEK_OF_MONTH is read, exactly as in
                    // the month grid, because the back-step formula depends on them.
                    val calendar: Calendar = Calendar.getInstance()
                    calendar.firstDayOfWeek = Calendar.SUNDAY
                    calendar.minimalDaysInFirstWeek = 1
                    val todayMonth: Int = calendar.get(Calendar.MONTH)
                    val todayDay: Int = calendar.get(Calendar.DAY_OF_MONTH)

                    val todayDayOfWeek: Int = calendar.get(Calendar.DAY_OF_WEEK)
                    val todayWeekIndex: Int = calendar.get(Calendar.WEEK_OF_MONTH) // Get the current week of the month

                    val backgroundLayout = helper.getView<LinearLayout>(R.id.background_layout)

                    val txt_today = helper.getView<TextView>(R.id.txt_today)
                    val  txt_month = helper.getView<TextView>(R.id.txt_month)

                    // weekdays is indexed by DAY_OF_WEEK, which runs from 1 to 7. The array
                    // therefore needs at least eight entries, and entry 0 is never read.
                    txt_today.text = WidgetManager.weekdays[todayDayOfWeek]
                    // The month name is formatted before the calendar moves, so it always names
                    // today's month.
                    val formattedDay = DateFormat.format("MMMM", calendar).toString()

                    // The month name, a space, then the day number without padding.
                    txt_month.text = "$formattedDay $todayDay"
                    // Only txt_today takes item.font, falling back to dm italic. txt_month gets
                    // only a colour, so its typeface comes from the layout. Both share the same
                    // colour fallback if parsing fails.
                    try {
                        if (!item.font.isNullOrBlank()) {
                            txt_today.setTypeface(WidgetManager.getTypeface(item.font), Typeface.ITALIC)
                        }else{
                            txt_today.setTypeface(WidgetManager.getTypeface("dm"), Typeface.ITALIC)
                        }
                        txt_today.setTextColor(Color.parseColor(if (!item.textColor.isNullOrBlank()) item.textColor else "#ff59514a"))
                        txt_month.setTextColor(Color.parseColor(if (!item.textColor.isNullOrBlank()) item.textColor else "#ff59514a"))
                    }catch (e : Exception){
                        e.printStackTrace()
                        txt_today.setTextColor(Color.parseColor("#ff59514a"))
                        txt_month.setTextColor(Color.parseColor("#ff59514a"))
                    }

                    // Text sizes scale with the widget size. The weekday header is 20, 18 or 40sp
                    // and the month line is 15, 12 or 22sp, with the same margins as the month
                    // grid.
                    when(widgetSize){

                        WidgetSize.SMALL ->{
                            val layoutParams = backgroundLayout.layoutParams as RelativeLayout.LayoutParams
                            val margin = DeviceUtils.dpToPx(12)
                            layoutParams.setMargins(margin, margin, margin, margin)
                            backgroundLayout.layoutParams = layoutParams

                            txt_today.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                            txt_month.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                        }
                        WidgetSize.MEDIUM ->{
                            val layoutParams = backgroundLayout.layoutParams as RelativeLayout.LayoutParams
                            val horizontalMargin = DeviceUtils.dpToPx(50)
                            val verticalMargin = DeviceUtils.dpToPx(5)
                            val buttonMargin = DeviceUtils.dpToPxFloat(2).toInt()

                            layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, buttonMargin)
                            backgroundLayout.layoutParams = layoutParams
                            txt_today.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                            txt_month.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        }
                        WidgetSize.LARGE ->{
                            val layoutParams = backgroundLayout.layoutParams as RelativeLayout.LayoutParams
                            val margin = DeviceUtils.dpToPx(20)

                            layoutParams.setMargins(margin, margin, margin, margin)
                            backgroundLayout.layoutParams = layoutParams
                            txt_today.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f)
                            txt_month.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                        }

                    }

                    // Move back to the first day of the month's first week
                    calendar.add(Calendar.DAY_OF_YEAR, -(todayDayOfWeek-1+(todayWeekIndex-1) * 7))

                    // Cleared for the same reason as the month grid: a recycled holder must not
                    // keep last bind's rows.
                    val rootLayout = helper.getView<LinearLayout>(R.id.root_layout)
                    rootLayout.removeAllViews()


                    // The loop bounds and row skipping match the month grid, so this grid also has
                    // four to six visible rows.
                    for (i : Int in 0 until 6){
                        val weekLayout = LinearLayout(context)
                        weekLayout.orientation = LinearLayout.HORIZONTAL

                        var rowHasDayInThisMonth = false

                        for (j in 0 until 7) {
                            // Cells are compared with the month and day captured before the
                            // back-step.
                            val isDisplayMonth = calendar.get(Calendar.MONTH) == todayMonth

                            val isToday = isDisplayMonth && calendar.get(Calendar.DAY_OF_MONTH) == todayDay

                            if (isDisplayMonth) rowHasDayInThisMonth = true

                            val itemLayout = FrameLayout(context)

                            val dayText = TextView(context).apply {
                                gravity = Gravity.CENTER
                                val paddingSize = DeviceUtils.dpToPx(1)
                                setPadding(
                                    paddingSize,
                                    paddingSize,
                                    paddingSize,
                                    paddingSize
                                )
                            }

                            val layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                Gravity.CENTER
                            )
                            // Added before the size branches cast dayText.layoutParams, which are
                            // null until the view has a parent.
                            itemLayout.addView(dayText, layoutParams)

                            // Cells use dm italic whatever item.font is. The header is the only
                            // place the item font applies.
                            dayText.setTypeface(
                                WidgetManager.getTypeface("dm"), Typeface.ITALIC
                            )


                            dayText.text = calendar.get(Calendar.DAY_OF_MONTH).toString()

                            when(widgetSize){

                                WidgetSize.SMALL ->{

                                    // The square sizes and text sizes match the month grid:
                                    // dpToPx(20) with 12sp for SMALL and MEDIUM, dpToPx(30) with
                                    // 18sp for LARGE.
                                    val circleSize = DeviceUtils.dpToPx(20)
                                    val layoutParams = dayText.layoutParams as FrameLayout.LayoutParams
                                    layoutParams.width = circleSize
                                    layoutParams.height = circleSize
                                    dayText.layoutParams = layoutParams

                                    dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

                                }
                                WidgetSize.MEDIUM ->{
                                    val circleSize = DeviceUtils.dpToPx(20)
                                    val layoutParams = dayText.layoutParams as FrameLayout.LayoutParams
                                    layoutParams.width = circleSize
                                    layoutParams.height = circleSize
                                    dayText.layoutParams = layoutParams

                                    dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)


                                }
                                WidgetSize.LARGE ->{
                                    val circleSize = DeviceUtils.dpToPx(30)
                                    val layoutParams = dayText.layoutParams as FrameLayout.LayoutParams
                                    layoutParams.width = circleSize
                                    layoutParams.height = circleSize
                                    dayText.layoutParams = layoutParams
                                    dayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

                                }

                            }


                            // A null, blank or unparsable textColor falls back to #ff59514a for
                            // this cell.
                            try {
                                dayText.setTextColor(Color.parseColor(if (!item.textColor.isNullOrBlank()) item.textColor else "#ff59514a"))
                            }catch (e : Exception){
                                e.printStackTrace()
                                dayText.setTextColor(Color.parseColor("#ff59514a"))
                            }



                            if (isToday) {

                                val gradientDrawable = GradientDrawable()
                                gradientDrawable.shape = GradientDrawable.RECTANGLE
                                val cornerRadius = DeviceUtils.dpToPxFloat(25)
                                gradientDrawable.cornerRadius = cornerRadius
                                try {
                                    // Same tint rule as the month grid. Only a six-digit textColor
                                    // gives a tint from the item's colour; other values use the
                                    // fixed #3359514a.
                                    val hexCode = "#33"+item.textColor?.substring(1)
                                    gradientDrawable.setColor(Color.parseColor(hexCode))
                                }catch (e : Exception){
                                    e.printStackTrace()
                                    gradientDrawable.setColor(Color.parseColor("#3359514a"))
                                }
                                dayText.background = gradientDrawable

                            } else {
                                dayText.background = null
                            }


                            // Hidden cells keep their slot, so weekday columns line up in every
                            // row.
                            itemLayout.visibility = if (isDisplayMonth) View.VISIBLE else View.INVISIBLE

                            val weekParams = LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                1f
                            )
                            weekLayout.addView(itemLayout, weekParams)


                            // Advances one day per cell, 42 in all, whether the cell is shown or
                            // not.
                            calendar.add(Calendar.DAY_OF_YEAR, 1)
                        }

                        // Rows are attached in order with equal weight, so trailing empty weeks
                        // leave no blank band.
                        if (rowHasDayInThisMonth) {
                            val weekParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                0,
                                1f
                            )
                            rootLayout.addView(weekLayout, weekParams)
                        }
                    }

                }

            }
            // Three TextClock views. This branch sets only sizes, colours and fonts; it does not
            // set their text.
            Mode.SMALL_STYLE_QUICKSAND -> {

                if (item is WidgetInfo) {
                    super.convert(helper, item)

                    val textClockHour = helper.getView<TextClock>(R.id.textClockHour)
                    val textClockMinute = helper.getView<TextClock>(R.id.textClockMinute)
                    val textClockDate = helper.getView<TextClock>(R.id.textClockDate)

                    // In the home list, positions 0, 3, 6 and so on render as MEDIUM and all
                    // others as SMALL, whatever size this provider was built with. Everywhere else
                    // the configured size applies.
                    val widgetSize = if ("home_list" == source) {
                        if (helper.layoutPosition % 3 == 0) WidgetSize.MEDIUM else WidgetSize.SMALL
                    } else {
                        widgetSize
                    }

                    when(widgetSize){

                        WidgetSize.SMALL ->{
                            // The textSize setter takes scaled-pixel units, so the value returned
                            // here is applied to the minute clock in sp.
                            textClockMinute.textSize = a_2.a(30f, textClockDate, 16f, textClockHour, 10f)
                        }
                        WidgetSize.MEDIUM ->{
                            textClockMinute.textSize = a_2.a(40f, textClockDate, 22f, textClockHour, 12f)
                        }
                        WidgetSize.LARGE ->{
                            textClockMinute.textSize = a_2.a(70f, textClockDate, 36f, textClockHour, 20f)
                        }

                    }

                    // The colour is parsed once and shared by all three clocks. A null or
                    // unparsable textColor throws, and all three fall back to white.
                    try {
                        val textColor = Color.parseColor(item.textColor)
                        textClockDate.setTextColor(textColor)
                        textClockHour.setTextColor(textColor)
                        textClockMinute.setTextColor(textColor)
                    }catch (e : Exception){
                        val textColor = Color.parseColor("#ffffff")
                        textClockDate.setTextColor(textColor)
                        textClockHour.setTextColor(textColor)
                        textClockMinute.setTextColor(textColor)
                    }

                    // Hour and minute use quicksand, and the date uses item.font in bold. The
                    // catch is empty: if loading the date font fails, hour and minute keep the
                    // typeface already set, and the date keeps its previous one.
                    try {
                        textClockHour.setTypeface(WidgetManager.getTypeface("quicksand"), Typeface.NORMAL)
                        textClockMinute.setTypeface(WidgetManager.getTypeface("quicksand"), Typeface.NORMAL)
                        textClockDate.setTypeface(WidgetManager.getTypeface(item.font), Typeface.BOLD)
                    }catch (e : Exception){
                    }


                }

            }
            // Bebas, Damion and Comfortaa are bound by private helpers. Each helper repeats the
            // WidgetInfo check and the super.convert call.
            Mode.SMALL_STYLE_BEBAS -> {
                bindBebasStyle(helper,item)
            }
            Mode.SMALL_STYLE_DAMION -> {

                bindDamionStyle(helper,item)

            }
            Mode.SMALL_STYLE_COMFORTAA ->{

                bindComfortaaStyle(helper,item)
            }
            // Unlike the other clock modes, this one ignores the home-list override. It adjusts
            // the date_time_layout margins and sets sizes directly in sp. Its colour fallback is
            // #ff59514a rather than white.
            Mode.DIGITAL_WITH_DATE_TIME -> {

                if (item is WidgetInfo) {
                    super.convert(helper, item)

                    // date_time_layout is cast to RelativeLayout.LayoutParams in every size
                    // branch, so it must sit directly inside a RelativeLayout.
                    val backgroundLayout = helper.getView<LinearLayout>(R.id.date_time_layout)

                    val txt_hour = helper.getView<TextClock>(R.id.textClockHour)
                    val  txt_minute = helper.getView<TextClock>(R.id.textClockMinute)
                    val  txt_date = helper.getView<TextClock>(R.id.textClockDate)

                    // Hour and minute use bebas, and the date uses item.font in bold. A font
                    // failure is only logged, and colours are still applied in the next block.
                    try {

                        txt_hour.setTypeface(WidgetManager.getTypeface("bebas"), Typeface.NORMAL)

                        txt_minute.setTypeface(WidgetManager.getTypeface("bebas"), Typeface.NORMAL)
                        txt_date.setTypeface(WidgetManager.getTypeface(item.font), Typeface.BOLD)
                    }catch (e : Exception){
                        e.printStackTrace()
                    }


                    // A null or unparsable textColor throws from parseColor, so all three clocks
                    // take #ff59514a together.
                    try {
                        val textColor = Color.parseColor(item.textColor)
                        txt_date.setTextColor(textColor)
                        txt_hour.setTextColor(textColor)
                        txt_minute.setTextColor(textColor)
                    }catch (e : Exception){
                       val textColor = Color.parseColor("#ff59514a")
                        txt_date.setTextColor(textColor)
                        txt_hour.setTextColor(textColor)
                        txt_minute.setTextColor(textColor)
                    }

                    when(widgetSize){

                        WidgetSize.SMALL ->{
                            val margin = DeviceUtils.dpToPx(10)
                            val layoutParams = backgroundLayout.layoutParams as RelativeLayout.LayoutParams
                            layoutParams.setMargins(margin, margin, margin, margin)
                            backgroundLayout.layoutParams = layoutParams

                            // The date clock gets the largest size at every widget size: 36, 38
                            // and 66sp, against 26, 34 and 48 for the hour and 18, 22 and 34 for
                            // the minute.
                            txt_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f)
                            txt_hour.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
                            txt_minute.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                        }
                        // MEDIUM uses dpToPx(30) left and right and dpToPx(5) top and bottom.
                        // SMALL and LARGE use one margin on all sides.
                        WidgetSize.MEDIUM ->{
                            val horizontalMargin = DeviceUtils.dpToPx(30)
                            val verticalMargin = DeviceUtils.dpToPx(5)
                            val layoutParams = backgroundLayout.layoutParams as RelativeLayout.LayoutParams
                            layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
                            backgroundLayout.layoutParams = layoutParams
                            txt_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38f)
                            txt_hour.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34f)
                            txt_minute.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)

                        }
                        WidgetSize.LARGE ->{
                            val margin = DeviceUtils.dpToPx(20)
                            val layoutParams = backgroundLayout.layoutParams as RelativeLayout.LayoutParams
                            layoutParams.setMargins(margin, margin, margin, margin)
                            backgroundLayout.layoutParams = layoutParams
                            txt_date.setTextSize(TypedValue.COMPLEX_UNIT_SP, 66f)
                            txt_hour.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48f)
                            txt_minute.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34f)

                        }

                    }


                }

            }
            // Typography style. Only the hour and date fonts are set here, so the minute clock
            // keeps the typeface from its layout.
            Mode.SMALL_STYLE_TYPORGRAPHY -> {

                if (item is WidgetInfo) {
                    super.convert(helper, item)

                    val textClockHour = helper.getView<TextClock>(R.id.textClockHour)
                    val textClockMinute = helper.getView<TextClock>(R.id.textClockMinute)
                    val textClockDate = helper.getView<TextClock>(R.id.textClockDate)

                    // Same home-list rule: every third position from 0 is MEDIUM and the rest are
                    // SMALL.
                    val widgetSize = if ("home_list" == source) {
                        if (helper.layoutPosition % 3 == 0) WidgetSize.MEDIUM else WidgetSize.SMALL
                    } else {
                        widgetSize
                    }

                    when(widgetSize){

                        WidgetSize.SMALL ->{
                            textClockMinute.textSize = a_2.a(36f, textClockDate, 20f, textClockHour, 12f)

                        }
                        WidgetSize.MEDIUM ->{
                            textClockMinute.textSize = a_2.a(70f, textClockDate, 28f, textClockHour, 16f)
                        }
                        WidgetSize.LARGE ->{
                            textClockMinute.textSize = a_2.a(80f, textClockDate, 43f, textClockHour, 29f)
                        }

                    }

                    // Colours are parsed once. Any failure, including a null textColor, gives
                    // white on all three clocks.
                    try {
                        val textColor = Color.parseColor(item.textColor)
                        textClockDate.setTextColor(textColor)
                        textClockHour.setTextColor(textColor)
                        textClockMinute.setTextColor(textColor)
                    }catch (e : Exception){
                        val textColor = Color.parseColor("#ffffff")
                        textClockDate.setTextColor(textColor)
                        textClockHour.setTextColor(textColor)
                        textClockMinute.setTextColor(textColor)
                    }


                    // The hour uses dm and the date uses item.font in bold. Failures are swallowed
                    // and leave the previous typefaces.
                    try {
                        textClockHour.setTypeface(WidgetManager.getTypeface("dm"), Typeface.NORMAL)
                        textClockDate.setTypeface(WidgetManager.getTypeface(item.font), Typeface.BOLD)
                    }catch (e : Exception){

                    }



                }
            }
            // Quote style. The gravity, size, line spacing, colour and font of one text view are
            // set from the item, and the quote text is set last.
            Mode.JOURNAL_STYLE -> {

                if (item is WidgetInfo) {
                    super.convert(helper, item)

                    val textView = helper.getView<TextView>(R.id.txtQuote)

                    // View type 151 aligns the quote to the end, 152 centres it
                    when (item.getViewType()) {
                        152 -> {
                            textView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                        }
                        151 -> {
                            textView.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        }
                        else -> {
                            textView.gravity = Gravity.CENTER_VERTICAL
                        }
                    }

                    // Computed after gravity, which does not depend on size. The same home-list
                    // rule applies as in the clock modes.
                    val widgetSize = if ("home_list" == source) {
                        if (helper.layoutPosition % 3 == 0) WidgetSize.MEDIUM else WidgetSize.SMALL
                    } else {
                        widgetSize
                    }

                    when(widgetSize){

                        WidgetSize.SMALL ->{
                            // The textSize setter uses sp, so whatever scaleByDensity returns for
                            // 12, 15 or 22 is applied as sp.
                            textView.textSize = WidgetManager.scaleByDensity(12f)
                        }
                        WidgetSize.MEDIUM ->{
                            textView.textSize = WidgetManager.scaleByDensity(15f)
                        }
                        WidgetSize.LARGE ->{
                            textView.textSize = WidgetManager.scaleByDensity(22f)
                        }

                    }

                    // "bebas" keeps normal line spacing. Any other named font is tightened to a
                    // multiplier of 0.8. A null font skips both calls, so the view keeps whatever
                    // spacing it already had, including spacing from an earlier bind.
                    if (item.font != null) {
                        if (item.font == "bebas") {
                            textView.setLineSpacing(0F, 1F)
                        } else {
                            textView.setLineSpacing(0F, 0.8F)
                        }
                    }


                    try {
                        // A null or unparsable textColor falls back to white.
                        textView.setTextColor(Color.parseColor(item.textColor))
                    }catch (e : Exception){
                        textView.setTextColor(Color.parseColor("#ffffff"))
                    }

                    try {
                        // Assigning typeface directly keeps the normal style. If getTypeface
                        // throws, the exception is swallowed and the previous typeface stays.
                        textView.typeface = WidgetManager.getTypeface(item.font)
                    }catch (e : Exception){
                    }


                    // A null dailyQuote shows as empty text, because TextView treats a null text
                    // as an empty string.
                    textView.text = item.dailyQuote
                }

            }
            // There is no WidgetInfo check here. Any item goes to BaseWidgetProvider with the
            // caller-supplied layout, and nothing else is changed.
            Mode.SMALL_STYLE_FONT -> {
                super.convert(helper, item)
            }
            else -> {

                // Reached by SMALL_STYLE and by any mode value without a case above. Hour and
                // minute use notable, and all three clocks get right padding.
                if (item is WidgetInfo) {

                    super.convert(helper, item)

                    val textClockHour = helper.getView<TextClock>(R.id.textClockHour)
                    val textClockMinute = helper.getView<TextClock>(R.id.textClockMinute)
                    val textClockDate = helper.getView<TextClock>(R.id.textClockDate)

                    val widgetSize = if ("home_list" == source) {
                        if (helper.layoutPosition % 3 == 0) WidgetSize.MEDIUM else WidgetSize.SMALL
                    } else {
                        widgetSize
                    }

                    when(widgetSize){

                        WidgetSize.SMALL ->{
                            // Here the returned value becomes the date clock's size, whereas the
                            // quicksand and typography branches assign the minute clock's size
                            // instead.
                            textClockDate.textSize = a_2.a(14f, textClockHour, 12f, textClockMinute, 24f)
                            // All three clocks get the same right padding: dpToPxRounded(10) for
                            // SMALL and LARGE, and 15 for MEDIUM. It is set on every bind, so
                            // values from an earlier size never persist.
                            val gap = DeviceUtils.dpToPxRounded(10)
                            textClockHour.setPadding(0,0,gap,0)
                            textClockMinute.setPadding(0,0,gap,0)
                            textClockDate.setPadding(0,0,gap,0)
                        }
                        WidgetSize.MEDIUM ->{
                            textClockDate.textSize = a_2.a(24f, textClockHour, 12f, textClockMinute, 30f)
                            val gap = DeviceUtils.dpToPxRounded(15)
                            textClockHour.setPadding(0,0,gap,0)
                            textClockMinute.setPadding(0,0,gap,0)
                            textClockDate.setPadding(0,0,gap,0)
                        }
                        WidgetSize.LARGE ->{
                            textClockDate.textSize = a_2.a(28f, textClockHour, 20f, textClockMinute, 48f)
                            val gap = DeviceUtils.dpToPxRounded(10)
                            textClockHour.setPadding(0,0,gap,0)
                            textClockMinute.setPadding(0,0,gap,0)
                            textClockDate.setPadding(0,0,gap,0)
                        }

                    }


                    // A null or unparsable textColor throws, and all three clocks fall back to
                    // white.
                    try {
                        val textColor = Color.parseColor(item.textColor)
                        textClockDate.setTextColor(textColor)
                        textClockHour.setTextColor(textColor)
                        textClockMinute.setTextColor(textColor)
                    }catch (e : Exception){
                        val textColor = Color.parseColor("#ffffff")
                        textClockDate.setTextColor(textColor)
                        textClockHour.setTextColor(textColor)
                        textClockMinute.setTextColor(textColor)
                    }


                    // The date font comes from item.font in bold. A failure leaves the typefaces
                    // that were already set.
                    try {
                        textClockHour.setTypeface(WidgetManager.getTypeface("notable"), Typeface.NORMAL)
                        textClockMinute.setTypeface(WidgetManager.getTypeface("notable"), Typeface.NORMAL)
                        textClockDate.setTypeface(WidgetManager.getTypeface(item.font), Typeface.BOLD)
                    }catch (e : Exception){
                    }

                }


            }
        }
    }

    /**
     * Comfortaa style. It reads the source and widgetSize fields, which hold the same values
     * convert copies locally. Hour and minute use comfortaa, and the date uses item.font in bold.
     */
    private fun bindComfortaaStyle(helper: BaseViewHolder, item: Any) {
        if (item is WidgetInfo) {
            super.convert(helper, item)

            val textClockHour = helper.getView<TextClock>(R.id.textClockHour)
            val textClockMinute = helper.getView<TextClock>(R.id.textClockMinute)
            val textClockDate = helper.getView<TextClock>(R.id.textClockDate)

            // The home-list rule: positions 0, 3, 6 and so on are MEDIUM, all others SMALL.
            val widgetSize = if ("home_list" == source) {
                if (helper.layoutPosition % 3 == 0) WidgetSize.MEDIUM else WidgetSize.SMALL
            } else {
                widgetSize
            }

            when(widgetSize){

                WidgetSize.SMALL ->{
                    textClockDate.textSize = a_2.a(16f, textClockHour, 12f, textClockMinute, 24f)
                }
                WidgetSize.MEDIUM ->{
                    textClockDate.textSize = a_2.a(24f, textClockHour, 16f, textClockMinute, 30f)
                }
                WidgetSize.LARGE ->{
                    textClockDate.textSize = a_2.a(36f, textClockHour, 28f, textClockMinute, 50f)
                }

            }

            // parseColor runs once per view. If the first call throws, none of the item's colours
            // are applied and all three clocks get white.
            try {
                textClockDate.setTextColor(Color.parseColor(item.textColor))
                textClockHour.setTextColor(Color.parseColor(item.textColor))
                textClockMinute.setTextColor(Color.parseColor(item.textColor))
            }catch (e : Exception){
                val textColor =  "#ffffff"
                textClockDate.setTextColor(Color.parseColor(textColor))
                textClockHour.setTextColor(Color.parseColor(textColor))
                textClockMinute.setTextColor(Color.parseColor(textColor))
            }



            // Font failures are swallowed, so a missing item font leaves the date's previous
            // typeface.
            try {
                textClockHour.setTypeface(WidgetManager.getTypeface("comfortaa"), Typeface.NORMAL)
                textClockMinute.setTypeface(WidgetManager.getTypeface("comfortaa"), Typeface.NORMAL)
                textClockDate.setTypeface(WidgetManager.getTypeface(item.font),Typeface.BOLD)
            }catch (e : Exception){

            }



        }
    }

    /**
     * Damion style. Only the hour gets the damion typeface, so the minute keeps the typeface from
     * its layout. The date's top padding grows with size.
     */
    private fun bindDamionStyle(helper: BaseViewHolder, item: Any) {
        if (item is WidgetInfo) {
            super.convert(helper, item)

            val textClockHour = helper.getView<TextClock>(R.id.textClockHour)
            val textClockMinute = helper.getView<TextClock>(R.id.textClockMinute)
            val textClockDate = helper.getView<TextClock>(R.id.textClockDate)

            // Same position-based override as the other helpers when source is "home_list".
            val widgetSize = if ("home_list" == source) {
                if (helper.layoutPosition % 3 == 0) WidgetSize.MEDIUM else WidgetSize.SMALL
            } else {
                widgetSize
            }

            when(widgetSize){

                WidgetSize.SMALL ->{
                    textClockDate.textSize = a_2.a(22f, textClockHour, 12f, textClockMinute, 28f)
                    // The date clock's top padding is dpToPxRounded of 54 for SMALL, 44 for MEDIUM
                    // and 100 for LARGE. Its other sides are zeroed on every bind.
                    textClockDate.setPadding(0,DeviceUtils.dpToPxRounded(54),0,0)
                }
                WidgetSize.MEDIUM ->{
                    textClockDate.textSize = a_2.a(30f, textClockHour, 16f, textClockMinute, 50f)
                    textClockDate.setPadding(0,DeviceUtils.dpToPxRounded(44),0,0)
                }
                WidgetSize.LARGE ->{
                    textClockDate.textSize = a_2.a(50f, textClockHour, 24f, textClockMinute, 70f)
                    textClockDate.setPadding(0,DeviceUtils.dpToPxRounded(100),0,0)
                }

            }

            // Any colour failure switches all three clocks to white.
            try {
                textClockDate.setTextColor(Color.parseColor(item.textColor))
                textClockHour.setTextColor(Color.parseColor(item.textColor))
                textClockMinute.setTextColor(Color.parseColor(item.textColor))
            }catch (e : Exception){
                val textColor =  "#ffffff"
                textClockDate.setTextColor(Color.parseColor(textColor))
                textClockHour.setTextColor(Color.parseColor(textColor))
                textClockMinute.setTextColor(Color.parseColor(textColor))
            }



            try {
                textClockHour.setTypeface(WidgetManager.getTypeface("damion"), Typeface.NORMAL)
                textClockDate.setTypeface(WidgetManager.getTypeface(item.font),Typeface.BOLD)
            }catch (e : Exception){

            }



        }

    }

    /**
     * Bebas style. Spacing is set as right padding on innerLayout rather than on the clocks, so
     * that id must exist in this mode's layout.
     */
    private fun bindBebasStyle(helper: BaseViewHolder, item: Any) {
        if (item is WidgetInfo) {
            super.convert(helper, item)

            val textClockHour = helper.getView<TextClock>(R.id.textClockHour)
            val textClockMinute = helper.getView<TextClock>(R.id.textClockMinute)
            val textClockDate = helper.getView<TextClock>(R.id.textClockDate)
            val innerLayout = helper.getView<LinearLayout>(R.id.innerLayout)

            // The home-list rule again: MEDIUM at every third position starting from 0, SMALL
            // otherwise.
            val widgetSize = if ("home_list" == source) {
                if (helper.layoutPosition % 3 == 0) WidgetSize.MEDIUM else WidgetSize.SMALL
            } else {
                widgetSize
            }

            when(widgetSize){

                WidgetSize.SMALL ->{
                    // The right padding on innerLayout is dpToPxRounded(14) for SMALL and LARGE
                    // and 30 for MEDIUM.
                    val gap = DeviceUtils.dpToPxRounded(14)
                    innerLayout.setPadding(0,0,gap,0)
                    textClockMinute.textSize = a_2.a(30f, textClockDate, 16f, textClockHour, 12f)
                }
                WidgetSize.MEDIUM ->{
                    var gap = DeviceUtils.dpToPxRounded(30)
                    innerLayout.setPadding(0,0,gap,0)
                    textClockMinute.textSize = a_2.a(36f, textClockDate, 18f, textClockHour, 14f)
                }
                WidgetSize.LARGE ->{
                    var gap = DeviceUtils.dpToPxRounded(14)
                    innerLayout.setPadding(0,0,gap,0)
                    textClockMinute.textSize = a_2.a(70f, textClockDate, 36f, textClockHour, 24f)
                }

            }

            // A null or unparsable textColor makes all three clocks white.
            try {
                textClockDate.setTextColor(Color.parseColor(item.textColor))
                textClockHour.setTextColor(Color.parseColor(item.textColor))
                textClockMinute.setTextColor(Color.parseColor(item.textColor))
            }catch (e : Exception){
                val textColor =  "#ffffff"
                textClockDate.setTextColor(Color.parseColor(textColor))
                textClockHour.setTextColor(Color.parseColor(textColor))
                textClockMinute.setTextColor(Color.parseColor(textColor))
            }


            // Hour and minute use bebas, and the date uses item.font in bold. An exception leaves
            // whatever typefaces are already set.
            try {
                textClockHour.setTypeface(WidgetManager.getTypeface("bebas"), Typeface.NORMAL)
                textClockMinute.setTypeface(WidgetManager.getTypeface("bebas"), Typeface.NORMAL)
                textClockDate.setTypeface(WidgetManager.getTypeface(item.font),Typeface.BOLD)
            }catch (e : Exception){

            }



        }
    }

    /**
     * Every branch returns widgetId, so the result depends only on what the constructor chose, not
     * on mode.
     */
    override val itemViewType: Int get() {
        return when(this.mode){
            Mode.DATE_WITH_CALENDAR ->{
                this.widgetId
            }
            Mode.CALENDAR_WITH_MONTH ->{
                this.widgetId
            }
            Mode.DIGITAL_WITH_DATE_TIME ->{
                this.widgetId
            }
            Mode.SMALL_STYLE_FONT -> {
               this.widgetId
            }
            Mode.JOURNAL_STYLE -> {
                this.widgetId
            }
            Mode.SMALL_STYLE_TYPORGRAPHY -> {
                this.widgetId
            }
            Mode.SMALL_STYLE_QUICKSAND -> {
                this.widgetId
            }
            Mode.SMALL_STYLE_BEBAS -> {
                this.widgetId
            }
            Mode.SMALL_STYLE_DAMION -> {
                this.widgetId
            }
            Mode.SMALL_STYLE_COMFORTAA -> {
                this.widgetId
            }
            else -> {
                this.widgetId
            }
        }

    }

    /**
     * Every branch returns layoutRes. The view lookups in convert assume this layout matches the
     * stored mode.
     */
    override val layoutId: Int get() {
        return when(this.mode){
            Mode.DATE_WITH_CALENDAR ->{
                this.layoutRes
            }
            Mode.CALENDAR_WITH_MONTH ->{
                this.layoutRes
            }
            Mode.DIGITAL_WITH_DATE_TIME ->{
                this.layoutRes
            }
            Mode.SMALL_STYLE_FONT -> {
                this.layoutRes
            }
            Mode.JOURNAL_STYLE -> {
                this.layoutRes
            }
            Mode.SMALL_STYLE_TYPORGRAPHY -> {
                this.layoutRes
            }
            Mode.SMALL_STYLE_QUICKSAND -> {
                this.layoutRes
            }
            Mode.SMALL_STYLE_BEBAS -> {
                this.layoutRes
            }
            Mode.SMALL_STYLE_DAMION -> {
                this.layoutRes
            }
            Mode.SMALL_STYLE_COMFORTAA -> {
                this.layoutRes
            }
            else -> {
                this.layoutRes
            }
        }
    }

    /**
     * Returns the stored source for every mode. It is the same string passed to the superclass
     * constructor.
     */
    override fun getSource(): String {
        return when(this.mode){
            Mode.DATE_WITH_CALENDAR ->{
                this.source
            }
            Mode.CALENDAR_WITH_MONTH ->{
                this.source
            }
            Mode.DIGITAL_WITH_DATE_TIME ->{
                this.source
            }
            Mode.SMALL_STYLE_FONT -> {
                this.source
            }
            Mode.JOURNAL_STYLE -> {
                this.source
            }
            Mode.SMALL_STYLE_TYPORGRAPHY -> {
                this.source
            }
            Mode.SMALL_STYLE_QUICKSAND -> {
               this.source
            }
            Mode.SMALL_STYLE_BEBAS -> {
                this.source
            }
            Mode.SMALL_STYLE_DAMION -> {
                this.source
            }
            Mode.SMALL_STYLE_COMFORTAA -> {
                this.source
            }
            else -> {
                this.source
            }
        }
    }

    /**
     * Returns the configured size, not the per-position size that convert may substitute in the
     * home list.
     */
    override fun getWidgetSize(): WidgetSize {
        return when(this.mode){
            Mode.DATE_WITH_CALENDAR ->{
                this.widgetSize
            }
            Mode.CALENDAR_WITH_MONTH ->{
                this.widgetSize
            }
            Mode.DIGITAL_WITH_DATE_TIME ->{
                this.widgetSize
            }
            Mode.SMALL_STYLE_FONT -> {
                this.widgetSize
            }
            Mode.JOURNAL_STYLE -> {
                this.widgetSize
            }
            Mode.SMALL_STYLE_TYPORGRAPHY -> {
               this.widgetSize
            }
            Mode.SMALL_STYLE_QUICKSAND -> {
               this.widgetSize
            }
            Mode.SMALL_STYLE_BEBAS -> {
                this.widgetSize
            }
            Mode.SMALL_STYLE_DAMION -> {
                this.widgetSize
            }
            Mode.SMALL_STYLE_COMFORTAA -> {
                this.widgetSize
            }
            else -> {
                this.widgetSize
            }
        }
    }

    /**
     * Private mode codes. Outside callers of the third constructor cannot name them and pass plain
     * integers that must equal these values. SMALL_STYLE, value 10, is bound by convert's else
     * branch.
     */
    private object Mode {
        const val DATE_WITH_CALENDAR = 0
        const val CALENDAR_WITH_MONTH = 1
        const val DIGITAL_WITH_DATE_TIME = 2
        const val SMALL_STYLE_FONT = 3
        const val JOURNAL_STYLE = 4
        const val SMALL_STYLE_TYPORGRAPHY = 5
        const val SMALL_STYLE_QUICKSAND = 6
        const val SMALL_STYLE_BEBAS = 7
        const val SMALL_STYLE_DAMION = 8
        const val SMALL_STYLE_COMFORTAA = 9
        const val SMALL_STYLE = 10
    }

    /**
     * View-type ids chosen by the third constructor. SMALL_STYLE_FONT and JOURNAL_STYLE have no
     * entry, because their ids come from the caller. DATE_WITH_CALENDAR's id also serves any mode
     * value the third constructor does not match.
     */
    private object WidgetId {
        const val DATE_WITH_CALENDAR = 100
        const val CALENDAR_WITH_MONTH = 101
        const val DIGITAL_WITH_DATE_TIME = 102
        const val SMALL_STYLE_TYPORGRAPHY = 50
        const val SMALL_STYLE_QUICKSAND = 51
        const val SMALL_STYLE_BEBAS = 52
        const val SMALL_STYLE_DAMION = 53
        const val SMALL_STYLE_COMFORTAA = 54
        const val SMALL_STYLE = 55
    }


}
