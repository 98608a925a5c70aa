package com.valvobex.wallpaper.ui.privacy

import android.content.Context
import android.telephony.TelephonyManager
import app.AppContextHolder
import app.utils.SPUtils
import java.util.Locale

/**
 * Where the privacy-policy consent stands. The answer given in [PrivacyDialogFragment] is stored
 * under [KEY_ACCEPTED]; the region checks decide who must be asked.
 */
object PrivacyChecker {

    /** Written true once the user has answered the privacy dialog. */
    const val KEY_ACCEPTED = "privacy_policy_accepted"

    /** EU member states (ISO 3166 alpha-2). */
    private val EU_COUNTRIES = setOf(
        "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
        "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
    )

    /** The EEA adds these to the EU; the UK keeps GDPR-equivalent rules. */
    private val EEA_EXTRA = setOf("IS", "LI", "NO", "GB")

    /** True once the privacy policy was accepted (stored by the dialog). */
    @JvmStatic
    fun isAgreed(context: Context): Boolean = SPUtils.getBoolean(KEY_ACCEPTED, false)

    /** The dialog must be shown while the policy has not been accepted. */
    @JvmStatic
    fun isPrivacyNeeded(context: Context): Boolean = !isAgreed(context)

    /** The consent dialog is shown where consent is required by law: EEA users. */
    @JvmStatic
    fun isPrivacyDialogEnabled(): Boolean = isInEea()

    /** True when the device's country (SIM, then network, then locale) is an EU member. */
    @JvmStatic
    fun isInEu(context: Context): Boolean = countryOf(context) in EU_COUNTRIES

    /** True when the device's country is in the EEA (or the UK). */
    @JvmStatic
    fun isInEea(): Boolean {
        val country = countryOf(AppContextHolder.getContext())
        return country in EU_COUNTRIES || country in EEA_EXTRA
    }

    private fun countryOf(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val fromTelephony = try {
            telephony?.simCountryIso?.takeIf { it.length == 2 }
                ?: telephony?.networkCountryIso?.takeIf { it.length == 2 }
        } catch (e: Exception) {
            null
        }
        val country = fromTelephony ?: context.resources.configuration.locales[0]?.country
            ?: Locale.getDefault().country
        return country.uppercase(Locale.ROOT)
    }
}
