package editing;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

/**
 * Text watcher of an EditText: replaces emoji in each newly typed or pasted range with emoji spans
 * once EmojiCompat has loaded its metadata. Does nothing while EmojiCompat is not configured or not
 * loaded yet, and for deletions.
 */
public final class TextWatcherImpl implements TextWatcher {
    private final EditText editText;

    public TextWatcherImpl(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (editText.isInEditMode() || !EmojiCompat.isConfigured()) {
            return;
        }
        if (before <= count && s instanceof Spannable) {
            final EmojiCompat emojiCompat = EmojiCompat.get();
            if (emojiCompat.getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
                emojiCompat.process(s, start, start + count, Integer.MAX_VALUE, EmojiCompat.REPLACE_STRATEGY_DEFAULT);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
