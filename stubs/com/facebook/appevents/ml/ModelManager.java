// Stand-in for com.facebook.appevents.ml.ModelManager (Facebook SDK internals): the task handlers
// that wait for a downloaded model file, and the companion call that hands the file to each of them.
package com.facebook.appevents.ml;

import java.io.File;
import java.util.List;

public final class ModelManager {
    private ModelManager() {
    }

    public static final class TaskHandler {
        public static final Companion Companion = new Companion();
        private final Runnable onPostExecute;
        private File ruleFile;

        public TaskHandler(Runnable onPostExecute) {
            this.onPostExecute = onPostExecute;
        }

        public File getRuleFile() {
            return ruleFile;
        }

        public static final class Companion {
            /** Gives every handler the downloaded file and runs what waits for it. */
            public static void b(List<TaskHandler> handlers, File file) {
                for (TaskHandler handler : handlers) {
                    handler.ruleFile = file;
                    if (handler.onPostExecute != null) handler.onPostExecute.run();
                }
            }
        }
    }
}
