// Stand-in for Play Billing's shaded immutable list (zzco under its shrunk name): an unmodifiable
// list; zzl() is the empty one, which the billing callbacks hand over when an operation failed.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.RandomAccess;

public final class zzco extends AbstractList<Object> implements RandomAccess {
    private static final zzco EMPTY = new zzco(new Object[0]);

    private final Object[] items;

    private zzco(Object[] items) {
        this.items = items;
    }

    public static zzco zzl() {
        return EMPTY;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
