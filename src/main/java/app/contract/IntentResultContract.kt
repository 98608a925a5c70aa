/*
 * Abstract base for launching an activity for a result: subclasses build the Intent from an
 * untyped input and parse the returned result code and Intent into an untyped value.
 */
package app.contract

import android.content.Context
import android.content.Intent

public abstract class IntentResultContract {
    abstract fun createIntent(context: Context, input: Any?): Intent

    open fun getSynchronousResult(
        context: Context,
        input: Any?
    ): androidx.activity.result.contract.ActivityResultContract.SynchronousResult<Any?>? {
        return null
    }

    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?
}
