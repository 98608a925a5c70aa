/*
 * Runs from the start button on the language screen: it reads the selected row from the adapter,
 * then opens IntroduceActivity with the same destination extra this screen received.
 */
package com.valvobex.wallpaper.ui.introduce

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.valvobex.wallpaper.misc.report.AnalyticsLogger

// Applies the chosen language, reports it and moves on to the introduction
internal fun LanChooseActivity.applyLanguageAndStart() {
    // An out-of-range selectedIndex gives null, so the locale stays unchanged and "name" is logged
    // as null.
    adapterLazy.value.data.getOrNull(adapterLazy.value.selectedIndex)?.let {
        val appLocale = LocaleListCompat.forLanguageTags(it.languageCode)
        AppCompatDelegate.setApplicationLocales(appLocale)
    }
    val bundle = Bundle()
    bundle.putString("name", adapterLazy.value.data.getOrNull(adapterLazy.value.selectedIndex)?.country)
    AnalyticsLogger.logEvent("languagechoose_next", "click", bundle)
    if (!isFinishing) {
        val destination = intent.getStringExtra("destination")
        Intent(
            this,
            IntroduceActivity::class.java
        ).let {
            it.putExtra("destination", destination)
            startActivity(it)
        }
        this.finish()
    }
}
