/*
 * On dialog dismissal, hides the search cursor and soft keyboard, then detaches the dialog and
 * adapter from the view model.
 */
package com.valvobex.wallpaper.icon.viewmodel

import android.content.Context
import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity

class SearchDismissListener(
    val searchInput: EditText,
    val host: FragmentActivity,
    val viewModel: AppListViewModel,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // Hide the keyboard; any failure here is ignored
        try {
            searchInput.isCursorVisible = false
            val inputMethodManager =
                host.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(searchInput.windowToken, 0)
        } catch (unused: Exception) {
        }
        // Clearing dialog lets the next showAppListDialog pass its isShowing guard. Nulling
        // adapter makes the still-running collector skip list updates.
        viewModel.dialog = null
        viewModel.adapter = null
    }
}
