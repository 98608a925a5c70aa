// Stand-in for com.facebook.appevents.internal.FileDownloadTask (Facebook SDK internals): only the
// callback type that the app's merged glue implements. Nothing is downloaded.
package com.facebook.appevents.internal;

import java.io.File;

public final class FileDownloadTask {
    private FileDownloadTask() {
    }

    /** Told the downloaded file. */
    public interface Callback {
        void onComplete(File file);
    }
}
