package app.base

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base of the app's bottom-sheet dialogs. Each subclass inflates its own binding in
 * onCreateView and styles its sheet (background, BottomSheetBehavior) in onViewCreated.
 */
abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment()
