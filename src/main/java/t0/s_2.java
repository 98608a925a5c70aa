package t0;

import java.nio.ByteBuffer;

/**
 * One emoji of the metadata tree (the app's copy of the emoji processor keeps its own tree, the
 * library's is package-private): where its metadata entry sits in the metadata buffer, and a
 * cache of flags in {@link #c}. The low two bits of c say whether the system font draws the
 * emoji as one glyph (0 unchecked, 1 no, 2 yes); bit 4 marks an emoji excluded from processing.
 */
public class s_2 {
    /** Cached flags, see the class comment. */
    public volatile int c;

    /** Whether the emoji is drawn in emoji style by default (no variation selector needed). */
    public boolean isDefaultEmoji;

    /** The metadata buffer and the position of this emoji's entry in it. */
    private final ByteBuffer buffer;
    private final int position;

    public s_2(ByteBuffer buffer, int position, boolean isDefaultEmoji) {
        this.buffer = buffer;
        this.position = position;
        this.isDefaultEmoji = isDefaultEmoji;
    }

    /** Returns a reader over this emoji's metadata entry. */
    public Item b() {
        return new Item(buffer, position);
    }

    /**
     * Reader over one flatbuffer table: {@link #e} is the buffer, {@link #b} the table's
     * position and {@link #a(int)} the offset of a field given its vtable slot (0 when absent).
     */
    public static final class Item {
        public final Object e;
        public final int b;

        public Item(ByteBuffer buffer, int position) {
            this.e = buffer;
            this.b = position;
        }

        public int a(int vtableOffset) {
            ByteBuffer bb = (ByteBuffer) e;
            int vtable = b - bb.getInt(b);
            return vtableOffset < bb.getShort(vtable) ? bb.getShort(vtable + vtableOffset) : 0;
        }
    }
}
