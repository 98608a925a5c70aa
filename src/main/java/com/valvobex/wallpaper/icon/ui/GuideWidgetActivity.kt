/*
 * Hosts the Compose guide for adding a widget by hand, and the static start helper opens it from
 * any context. The window is marked secure before the content is set. The content receives a
 * shared mutable index that starts at 1.
 */
package com.valvobex.wallpaper.icon.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import kotlin.jvm.internal.Ref

class GuideWidgetActivity : ComponentActivity() {

    companion object {
        /** Opens the how-to screen for adding a widget by hand (used where pinning is unavailable). */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, GuideWidgetActivity::class.java)
            // A context that is not an activity has no task to join, so the launch must start a
            // new one.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Block screenshots and screen recording of this screen.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE
            , WindowManager.LayoutParams.FLAG_SECURE
        )

        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        val index = Ref.IntRef()
        index.element = 1
        setContent {
            GuideWidgetContent(this@GuideWidgetActivity, index)
        }
    }
}
