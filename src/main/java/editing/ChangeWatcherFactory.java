package editing;

import android.text.Editable;

import androidx.emoji2.text.SpannableBuilder;

/**
 * Editable factory shared by every wrapped EditText. When the platform's DynamicLayout$ChangeWatcher
 * class was found, the editables it makes keep that watcher informed of span changes made while
 * emoji spans are replaced (so the layout is re-measured); otherwise plain editables are made.
 */
public final class ChangeWatcherFactory extends Editable.Factory {
    public static final Object lock = new Object();
    public static volatile ChangeWatcherFactory instance;
    public static Class<?> watcherClass;

    @Override
    public Editable newEditable(CharSequence source) {
        final Class<?> watcher = watcherClass;
        if (watcher != null) {
            return SpannableBuilder.create(watcher, source);
        }
        return super.newEditable(source);
    }
}
