/*
 * Builds the fixed list of selectable languages and publishes it through the view model's
 * languages. The list is created on the IO dispatcher and reordered so the entry that matches the
 * device locale comes first. It is then emitted from the caller's context.
 */
package com.valvobex.wallpaper.ui.introduce

import com.valvobex.wallpaper.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

suspend fun LanguageSelectorViewModel.loadLanguageData() {
    val languageList = withContext(Dispatchers.IO) {
        // The device locale goes through the same languageCodeOf call as the Locale-based entries,
        // so both sides of the match below are built the same way.
        val deviceLanguage = languageCodeOf(Locale.getDefault())
        // Four entries share the name "English" and the code "en". Only languageCode tells the US,
        // UK, Canada and Australia entries apart, and the match below uses that field.
        arrayOf(
            LanguageBean(
                R.drawable.ic_flag_us,
                "English",
                "en",
                languageCodeOf(Locale.US)
            ),
            LanguageBean(
                R.drawable.ic_flag_bangladesh,
                "বাংলা",
                "bn",
                "bn-BD"
            ),
            LanguageBean(
                R.drawable.ic_flag_philippines,
                "Wikang Filipino",
                "fil",
                "fil-PH"
            ),
            LanguageBean(
                R.drawable.ic_flag_france,
                "le français",
                "fr",
                languageCodeOf(Locale.FRANCE)
            ),
            LanguageBean(
                R.drawable.ic_flag_germany,
                "Deutsch",
                "de",
                languageCodeOf(Locale.GERMANY)
            ),
            LanguageBean(
                R.drawable.ic_flag_uk,
                "English",
                "en",
                languageCodeOf(Locale.UK)
            ),
            LanguageBean(
                R.drawable.ic_flag_canada,
                "English",
                "en",
                languageCodeOf(Locale.CANADA)
            ),
            LanguageBean(
                R.drawable.ic_flag_australia,
                "English",
                "en",
                "en-AU"
            ),
            LanguageBean(
                R.drawable.ic_flag_india,
                "हिन्दी",
                "hi",
                "hi-IN"
            ),
            LanguageBean(
                R.drawable.ic_flag_indonesia,
                "Bahasa Indonesia",
                "in",
                "in-ID"
            ),
            LanguageBean(
                R.drawable.ic_flag_cambodia,
                "ភាសាខ្មែរ",
                "km",
                "km-KH"
            ),
            LanguageBean(
                R.drawable.ic_flag_malaysia,
                "Bahasa Melayu",
                "ms",
                "ms-MY"
            ),
            LanguageBean(
                R.drawable.ic_flag_portugal,
                "Português",
                "pt",
                "pt-PT"
            ),
            LanguageBean(
                R.drawable.ic_flag_spain,
                "Español",
                "es",
                "es-ES"
            ),
            LanguageBean(
                R.drawable.ic_flag_thailand,
                "ภาษาไทย",
                "th",
                "th-TH"
            ),
            LanguageBean(
                R.drawable.ic_flag_vietnam,
                "Tiếng Việt",
                "vi",
                "vi-VN"
            )
        ).toMutableList().also { list ->
            // Move the device's language to the top of the list
            val index = list.indexOfFirst { it.languageCode == deviceLanguage }
            // An index of 0 means the device language is already first, and -1 means no entry
            // matched, so neither changes the order. For example, a match at index 13 (es-ES) is
            // removed and put back at index 0, and entries 0 to 12 each shift down by one. Only
            // the first match moves.
            if (index > 0) {
                list.add(0, list.removeAt(index))
            }
        }
    }
    // emit runs after withContext returns, so the list is published from the calling coroutine's
    // context rather than from the IO dispatcher.
    languages.emit(languageList)
}
