package t0;

import java.util.Arrays;

/**
 * State of a walk down the emoji tree, one code point at a time: {@link #a} is the state
 * (1 default, 2 walking), {@link #c} the current node, {@link #d} the node of the last emoji
 * matched, {@link #e} the last code point seen and {@link #f} the depth of the walk.
 */
public class m_2 {
    private static final int STATE_DEFAULT = 1;
    private static final int STATE_WALKING = 2;

    public int a = STATE_DEFAULT;
    private final p_2 root;
    public p_2 c;
    public p_2 d;
    public int e;
    public int f;
    private final boolean useEmojiAsDefaultStyle;
    private final int[] emojiAsDefaultStyleExceptions;

    public m_2(p_2 root) {
        this(root, false, null);
    }

    public m_2(p_2 root, boolean useEmojiAsDefaultStyle, int[] emojiAsDefaultStyleExceptions) {
        this.root = root;
        this.c = root;
        this.useEmojiAsDefaultStyle = useEmojiAsDefaultStyle;
        this.emojiAsDefaultStyleExceptions = emojiAsDefaultStyleExceptions;
    }

    /** Goes back to the root, ending the current walk. */
    public int a() {
        a = STATE_DEFAULT;
        c = root;
        f = 0;
        return 1;
    }

    /**
     * Whether a single code point emoji at the current node is shown as an emoji: it is one by
     * default, it was followed by the emoji variation selector, or emoji style is the default.
     */
    public boolean b() {
        if (c.b != null && c.b.isDefaultEmoji) {
            return true;
        }
        if (e == 0xFE0F) {
            return true;
        }
        if (useEmojiAsDefaultStyle) {
            if (emojiAsDefaultStyleExceptions == null) {
                return true;
            }
            int codePoint = c.b == null ? e : codePointOf(c);
            return Arrays.binarySearch(emojiAsDefaultStyleExceptions, codePoint) < 0;
        }
        return false;
    }

    private int codePointOf(p_2 node) {
        p_2 parent = root;
        for (int i = 0; i < parent.a.size(); i++) {
            if (parent.a.valueAt(i) == node) {
                return parent.a.keyAt(i);
            }
        }
        return e;
    }
}
