package listener

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Hands a task's successful result to [onResult] (e.g. a current-location request's fix, which
 * may be null, to a LocationResultHandler).
 */
class SuccessListener<T>(private val onResult: (T) -> Unit) : OnSuccessListener<T> {
    override fun onSuccess(result: T) {
        onResult(result)
    }
}
