package app.base

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * One result contract for the screens' launchers, picked by kind: 0 and 4 start the given Intent and
 * return its ActivityResult (previews, crop, apply), 2 picks one image or video
 * (PickVisualMediaRequest -> Uri?), 3 requests several permissions (Array<String> ->
 * Map<String, Boolean>). I and O are the input and result types of that kind; a launcher whose
 * types do not match its kind throws ClassCastException on launch or result.
 */
class PickContract<I, O>(val kind: Int) : ActivityResultContract<I, O>() {

    @Suppress("UNCHECKED_CAST")
    private val delegate: ActivityResultContract<Any?, Any?> = when (kind) {
        0, 4 -> ActivityResultContracts.StartActivityForResult()
        2 -> ActivityResultContracts.PickVisualMedia()
        3 -> ActivityResultContracts.RequestMultiplePermissions()
        else -> throw IllegalArgumentException("Unknown contract kind $kind")
    } as ActivityResultContract<Any?, Any?>

    override fun createIntent(context: Context, input: I): Intent =
        delegate.createIntent(context, input)

    @Suppress("UNCHECKED_CAST")
    override fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? =
        delegate.getSynchronousResult(context, input) as SynchronousResult<O>?

    @Suppress("UNCHECKED_CAST")
    override fun parseResult(resultCode: Int, intent: Intent?): O =
        delegate.parseResult(resultCode, intent) as O
}
