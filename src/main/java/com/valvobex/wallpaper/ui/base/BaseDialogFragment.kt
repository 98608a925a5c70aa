package com.valvobex.wallpaper.ui.base

import androidx.appcompat.app.AppCompatDialogFragment

/**
 * Base of the app's full-screen dialogs. Subclasses pick their style in onCreate (setStyle) and
 * inflate their own binding in onCreateView.
 */
abstract class BaseDialogFragment : AppCompatDialogFragment()
