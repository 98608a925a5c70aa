package com.valvobex.wallpaper.ui.diy.upload

import android.text.Editable
import android.text.TextWatcher

/**
 * Only afterTextChanged does work; the other callbacks stay empty, so each edit is read once the
 * text has settled.
 */
class DiyUploadTextWatcher(private val activity: DiyUploadActivity, private val type: Int) :
    TextWatcher {
    private fun onTextEventA(s: CharSequence?, start: Int, before: Int, count: Int) {
        // No implementation for this event
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // type 0 edits the title, any other type the description
        when (type) {
            // A null editable is stored as an empty string, so neither field is ever null.
            0 -> activity.model.title = s?.toString() ?: ""
            else -> activity.model.description = s?.toString() ?: ""
        }
        // Runs after the field is written, so the submit state sees the new text.
        activity.updateSubmitState()
    }

    private fun onTextEventD(s: CharSequence?, start: Int, before: Int, count: Int) {
        // No implementation for this event
    }

    private fun onTextEventC(s: CharSequence?, start: Int, before: Int, count: Int) {
        // No implementation for this event
    }

    private fun onTextEventB(s: CharSequence?, start: Int, before: Int, count: Int) {
        // No implementation for this event
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
}
