package t0;

import android.util.SparseArray;

/**
 * A node of the emoji code point tree: its children by code point in {@link #a} and, when the
 * path from the root to this node spells a whole emoji, that emoji in {@link #b} (else null).
 */
public class p_2 {
    public final SparseArray<p_2> a;
    public s_2 b;

    public p_2() {
        this(1);
    }

    public p_2(int defaultChildSize) {
        a = new SparseArray<>(defaultChildSize);
    }

    /** Adds [data] under the code points [codePoints] from [start] on, creating the nodes on the way. */
    public void put(s_2 data, int[] codePoints, int start) {
        p_2 node = this;
        for (int i = start; i < codePoints.length; i++) {
            p_2 child = node.a.get(codePoints[i]);
            if (child == null) {
                child = new p_2();
                node.a.put(codePoints[i], child);
            }
            node = child;
        }
        node.b = data;
    }
}
