package floating

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of a [FloatItemAdapter] (floating entry list). */
open class FloatItemHolder(view: View) : RecyclerView.ViewHolder(view)

/** A list of floating entries; rows are [FloatItemHolder]s. */
abstract class FloatItemAdapter : RecyclerView.Adapter<FloatItemHolder>()
