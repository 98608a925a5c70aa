/*
 * A Play services cancellation token that never reports cancellation and returns itself without
 * registering any listener it is given.
 */
package com.valvobex.wallpaper.widget.manager

import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.OnTokenCanceledListener

class EmptyCancellationToken : CancellationToken() {
    override fun isCancellationRequested(): Boolean = false

    override fun onCanceledRequested(p0: OnTokenCanceledListener): CancellationToken = this
}
