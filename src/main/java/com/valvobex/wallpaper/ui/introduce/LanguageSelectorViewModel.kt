package com.valvobex.wallpaper.ui.introduce

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.Locale
import com.valvobex.wallpaper.ui.introduce.loadLanguageData as buildLanguageList

/**
 * Holds the language list of LanChooseActivity: built by loadLanguageData (device language
 * first) and exposed as [uiState].
 */
class LanguageSelectorViewModel : ViewModel() {

    /** Written by loadLanguageData. */
    val languages = MutableStateFlow<List<LanguageBean>>(emptyList())

    /** The list the screen shows. */
    val uiState: StateFlow<List<LanguageBean>> = languages.asStateFlow()

    /** Builds the list in the background (the screen calls this once it is created). */
    fun loadLanguageData() {
        viewModelScope.launch { buildLanguageList() }
    }

    /** The BCP-47 tag of [locale], e.g. "en-US"; the form the list's language codes use. */
    fun languageCodeOf(locale: Locale): String = locale.toLanguageTag()
}
