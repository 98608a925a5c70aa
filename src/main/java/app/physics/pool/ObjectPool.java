package app.physics.pool;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

/**
 * items is an Object[] or an ArrayPool depending on the constructor, so callers must cast to
 * match.
 */
public abstract class ObjectPool {
    public final Object items;
    public int count;
    public final Object tempBuffer;

    /**
     * Calls the abstract create() 100 times from the base constructor, so subclass state used by
     * create() must be set first. count stays 0 although every slot is filled.
     */
    public ObjectPool() {
        this.items = new Object[100];
        for (int i = 0; i < 100; i++) {
            ((Object[]) this.items)[i] = create();
        }
        this.count = 0;
        this.tempBuffer = new Object[10];
    }

    public abstract Object create();

    /** Kind read by a subclass's create(); set by ObjectPool(int) before the pool is filled. */
    public int kind;

    /** Same as ObjectPool(), with kind stored first so create() can read it while filling. */
    public ObjectPool(int kind) {
        this.kind = kind;
        this.items = new Object[100];
        for (int i = 0; i < 100; i++) {
            ((Object[]) this.items)[i] = create();
        }
        this.count = 0;
        this.tempBuffer = new Object[10];
    }

    /**
     * Creates no objects and calls no create(); storage comes from the given ArrayPool.
     */
    public ObjectPool(ArrayPool arrayPool) {
        this.count = 0;
        this.tempBuffer = new LruArrayPool();
        this.items = arrayPool;
    }
}
