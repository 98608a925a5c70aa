package com.valvobex.wallpaper.icon.ui

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import kotlin.jvm.internal.Ref

class GuideWidgetActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Block screenshots and screen recording of this screen.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE
            , WindowManager.LayoutParams.FLAG_SECURE
        )

        // Edge-to-edge is set up before super.onCreate and before content is set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // A mutable holder lets GuideWidgetContent share one index value, starting at 1.
        val index = Ref.IntRef()
        index.element = 1
        setContent {
            GuideWidgetContent(this@GuideWidgetActivity, index)
        }
    }
}
