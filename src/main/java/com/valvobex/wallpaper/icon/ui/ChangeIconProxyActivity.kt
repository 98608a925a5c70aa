/*
 * A hidden pass-through screen that reads a target package and activity class from the launching
 * intent's extras and builds an explicit intent for them. It starts that activity only if the
 * package manager resolves it to an exported one. Otherwise it shows a custom-layout toast saying
 * the app was not found. Missing or empty extras skip both paths, and the activity finishes itself
 * in every case.
 */
package com.valvobex.wallpaper.icon.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.valvobex.wallpaper.R

class ChangeIconProxyActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val pkg = intent?.getStringExtra("packageName")
        val cls = intent?.getStringExtra("mainActivity")

        if (!pkg.isNullOrEmpty() && !cls.isNullOrEmpty()) {
            try {
                val intent = Intent().apply {
                    component = ComponentName(pkg, cls)
                }
                val resolved = packageManager.resolveActivity(intent, 0)
                // Another app's activity that is not exported cannot be started from here, so it
                // is treated the same as a missing one.
                if (resolved != null && resolved.activityInfo?.exported == true) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } else {
                    val toastTxt = this.resources.getString(R.string.combination_app_not_found)
                    val li = this.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val v = li.inflate(R.layout.custom_toast, null)
                    val tv: TextView = v.findViewById(R.id.toast_text_view)
                    tv.text = toastTxt

                    val toast =  Toast(this)
                    toast.view = v
                    toast.show()
                }
            } catch (e: Exception) {
                // Launch failures are ignored; the proxy just closes.
            }
        }

        finish()
    }
}
