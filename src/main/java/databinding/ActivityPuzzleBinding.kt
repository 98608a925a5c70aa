package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.glitter.sparkle.diamond.wallpapers.backgrounds.uhd4k.R
import com.valvobex.view.FakeStatusBarView
import com.valvobex.wallpaper.ui.puzzle.PuzzlePathView
import com.valvobex.wallpaper.ui.puzzle.view.PuzzleProgressView
import com.valvobex.wallpaper.ui.views.ComerMarkLayout
import util.ViewBindings

/**
 * Views of activity_puzzle: the bottom ad slot, the origin picture over the board, the store and
 * stop buttons, the board ([piecePath]), the progress bar, the piece tray ([recyclerPiece]), the
 * three scene buttons (hint, extra life, origin picture) and the grade and health texts.
 * [puzzleRootView] is the root itself, the drop target around the board.
 */
class ActivityPuzzleBinding(
    private val rootView: ConstraintLayout,
    @JvmField val adLayout: FrameLayout,
    @JvmField val ivOriginPuzzle: AppCompatImageView,
    @JvmField val ivPuzzleStore: AppCompatImageView,
    @JvmField val ivStopPuzzle: AppCompatImageView,
    @JvmField val piecePath: PuzzlePathView,
    @JvmField val progressView: PuzzleProgressView,
    @JvmField val puzzleRootView: ConstraintLayout,
    @JvmField val recyclerPiece: RecyclerView,
    @JvmField val sceneHint: ComerMarkLayout,
    @JvmField val sceneLiveBox: ComerMarkLayout,
    @JvmField val sceneOrigin: ComerMarkLayout,
    @JvmField val tvPuzzleGrade: AppCompatTextView,
    @JvmField val tvPuzzleHealth: AppCompatTextView
) : androidx.viewbinding.ViewBinding {

    /** The piece tray, as the start-up code names it. */
    val pieceList: RecyclerView
        get() = recyclerPiece

    /** The health text, as the health dialog code names it. */
    val healthText: AppCompatTextView
        get() = tvPuzzleHealth

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPuzzleBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityPuzzleBinding {
            val root = inflater.inflate(R.layout.activity_puzzle, parent, false)
            if (attachToParent) {
                parent?.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityPuzzleBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(id, view)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            find<FakeStatusBarView>(R.id.fake_toolbar)
            val root = view as ConstraintLayout
            return ActivityPuzzleBinding(
                root, find(R.id.ad_layout), find(R.id.iv_origin_puzzle), find(R.id.iv_puzzle_store),
                find(R.id.iv_stop_puzzle), find(R.id.piece_path), find(R.id.progress_view), root,
                find(R.id.recycler_piece), find(R.id.scene_hint), find(R.id.scene_live_box),
                find(R.id.scene_origin), find(R.id.tv_puzzle_grade), find(R.id.tv_puzzle_health)
            )
        }
    }
}
