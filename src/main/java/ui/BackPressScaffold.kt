package ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Full-screen container for a Compose page whose system back press runs [onBack] instead of the
 * activity's default back handling.
 */
@Composable
fun BackPressScaffold(onBack: () -> Unit, content: @Composable () -> Unit) {
    BackHandler(enabled = true, onBack = onBack)
    Box(modifier = Modifier.fillMaxSize()) {
        content()
    }
}
