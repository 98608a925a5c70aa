/*
 * Starts SplashActivity from the launcher intent and follows the activities it hands off to,
 * reading each next intent with nextStarted. Remote config set through the server rule steers the
 * language-choice path. The de-rDE locale qualifier puts the app where the privacy consent must be
 * answered before anything starts. The intro pages are tested from IntroduceActivity on its own.
 */
package com.valvobex.wallpaper.ui.splash

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.valvobex.wallpaper.AppDriver.findText
import com.valvobex.wallpaper.AppDriver.launcherIntent
import com.valvobex.wallpaper.AppDriver.nextStarted
import com.valvobex.wallpaper.R
import com.valvobex.wallpaper.StandInServer
import com.valvobex.wallpaper.ui.introduce.IntroduceActivity
import com.valvobex.wallpaper.ui.introduce.LanChooseActivity
import com.valvobex.wallpaper.ui.main.MainActivity
import com.valvobex.wallpaper.ui.privacy.PrivacyChecker
import com.valvobex.wallpaper.ui.privacy.PrivacyDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The start-up jobs, each begun from the activity that answers the LAUNCHER intent. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    @get:Rule
    val server = StandInServer()

    /**
     * setup() takes the splash through create, start and resume.
     */
    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup()

    @Test
    fun launcherOpensTheMainScreen() {
        assertEquals(MainActivity::class.java.name, nextStarted(launch())?.component?.className)
    }

    @Test
    fun languageExperimentGoesThroughLanguageChoiceToIntro() {
        // language_introduce_test set to "3" sends the splash to language choice first.
        server.remoteConfig { put("language_introduce_test", "3") }
        val toLanguage = nextStarted(launch())!!
        assertEquals(LanChooseActivity::class.java.name, toLanguage.component?.className)

        val languages = Robolectric.buildActivity(LanChooseActivity::class.java, toLanguage).setup()
        // The start button on the language page leads on to the intro.
        languages.get().findViewById<TextView>(R.id.tv_lan_start)!!.performClick()
        assertEquals(IntroduceActivity::class.java.name, nextStarted(languages)?.component?.className)
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun inTheEeaThePrivacyConsentComesFirst() {
        val splash = launch()
        // Nothing starts within 20 steps, which shows the splash is waiting on the consent dialog.
        assertNull(nextStarted(splash, steps = 20))
        val dialog = splash.get().supportFragmentManager.fragments.filterIsInstance<PrivacyDialogFragment>().single()
        // Accepting must start MainActivity and store the agreement.
        findText(dialog.requireView(), splash.get().getString(R.string.privacy_accept))!!.performClick()

        assertEquals(MainActivity::class.java.name, nextStarted(splash)?.component?.className)
        assertTrue(PrivacyChecker.isAgreed(splash.get()))
    }

    /** Declining the consent in the EEA stores no consent and closes the splash. */
    @Test
    @Config(qualifiers = "de-rDE")
    fun inTheEeaDecliningThePrivacyConsentClosesTheSplash() {
        val splash = launch()
        assertNull(nextStarted(splash, steps = 20))
        val dialog = splash.get().supportFragmentManager.fragments.filterIsInstance<PrivacyDialogFragment>().single()
        findText(dialog.requireView(), splash.get().getString(R.string.privacy_decline))!!.performClick()

        // After declining, still nothing starts, the splash finishes, and no agreement is stored.
        assertNull(nextStarted(splash, steps = 20))
        assertTrue(splash.get().isFinishing)
        assertFalse(PrivacyChecker.isAgreed(splash.get()))
    }

    @Test
    fun introPagesEndOnTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val intro = Robolectric.buildActivity(IntroduceActivity::class.java, Intent(app, IntroduceActivity::class.java)).setup()
        // The skip tap starts nothing within 5 steps; the next tap after it must open
        // MainActivity.
        intro.get().findViewById<View>(R.id.iv_introduce_skip)!!.performClick()
        assertNull(nextStarted(intro, steps = 5))
        intro.get().findViewById<View>(R.id.tv_introduce_next)!!.performClick()
        assertEquals(MainActivity::class.java.name, nextStarted(intro)?.component?.className)
    }
}
