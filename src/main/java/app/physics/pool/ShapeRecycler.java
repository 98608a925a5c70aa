/*
 * Holds a growable array of PoolElement objects for one element type, each built with the owning
 * WorldPools and a code chosen by type: 0 gives 6, 1 gives 2, 2 gives 5, 3 gives 3, 4 gives 4, 5
 * gives 0, and any other type gives 1. The constructor calls grow(10). grow builds a new array of
 * the requested size, copies the current count of entries, fills the slots with new elements and
 * sets count to the new length.
 */
package app.physics.pool;

import element.PoolElement;

import org.jbox2d.collision.shapes.ShapeType;
import org.jbox2d.common.Vec2;

public final class ShapeRecycler {
    public final WorldPools owner;
    /**
     * Declared as Object[], but grow only ever assigns PoolElement arrays to it, and its copy into
     * a PoolElement[] depends on that.
     */
    public Object[] items;
    public int nextIndex;
    /**
     * Equals items.length after every grow, and is how many entries the next grow copies.
     */
    public int count;
    public final int type;

    public ShapeRecycler(WorldPools worldPools, int elementType) {
        this.type = elementType;
        this.owner = worldPools;
        // A null array tells grow there is nothing to copy on the first call.
        this.items = null;
        this.nextIndex = 0;
        // owner must be set before this call, since each new element reads owner.self; WorldPools
        // assigns self before it creates its recyclers.
        this.grow(10);
    }

    public void grow(int size) {
        PoolElement[] newItems;
        switch (this.type) {
            case 0: {
                newItems = new PoolElement[size];
                if (this.items != null) {
                    // size must be at least count, or the copy throws IndexOutOfBoundsException.
                    // For example, after the initial grow(10), a grow(20) copies ten entries.
                    System.arraycopy(this.items, 0, newItems, 0, this.count);
                }
                for (int i = 0; i < newItems.length; i++) {
                    newItems[i] = new PoolElement(this.owner.self, 6);
                }
                break;
            }
            case 1: {
                newItems = new PoolElement[size];
                if (this.items != null) {
                    System.arraycopy(this.items, 0, newItems, 0, this.count);
                }
                for (int i = 0; i < newItems.length; i++) {
                    newItems[i] = new PoolElement(this.owner.self, 2);
                }
                break;
            }
            case 2: {
                newItems = new PoolElement[size];
                if (this.items != null) {
                    System.arraycopy(this.items, 0, newItems, 0, this.count);
                }
                for (int i = 0; i < newItems.length; i++) {
                    newItems[i] = new PoolElement(this.owner.self, 5);
                }
                break;
            }
            case 3: {
                newItems = new PoolElement[size];
                if (this.items != null) {
                    System.arraycopy(this.items, 0, newItems, 0, this.count);
                }
                for (int i = 0; i < newItems.length; i++) {
                    newItems[i] = new PoolElement(this.owner.self, 3);
                }
                break;
            }
            case 4: {
                newItems = new PoolElement[size];
                if (this.items != null) {
                    System.arraycopy(this.items, 0, newItems, 0, this.count);
                }
                for (int i = 0; i < newItems.length; i++) {
                    newItems[i] = new PoolElement(this.owner.self, 4);
                }
                break;
            }
            case 5: {
                newItems = new PoolElement[size];
                if (this.items != null) {
                    System.arraycopy(this.items, 0, newItems, 0, this.count);
                }
                for (int i = 0; i < newItems.length; i++) {
                    // Type 5 and the default branch share this loop shape and differ only in the
                    // code, 0 or 1.
                    PoolElement element = new PoolElement(this.owner.self, 0);
                    ShapeType shapeType = ShapeType.CIRCLE;
                    new Vec2();
                    new Vec2();
                    new Vec2();
                    new Vec2();
                    new Vec2();
                    int setting = org.jbox2d.common.Settings.CONTACT_STACK_INIT_SIZE;
                    newItems[i] = element;
                }
                break;
            }
            default: {
                newItems = new PoolElement[size];
                if (this.items != null) {
                    System.arraycopy(this.items, 0, newItems, 0, this.count);
                }
                for (int i = 0; i < newItems.length; i++) {
                    PoolElement element = new PoolElement(this.owner.self, 1);
                    ShapeType shapeType = ShapeType.CIRCLE;
                    new Vec2();
                    new Vec2();
                    new Vec2();
                    new Vec2();
                    new Vec2();
                    int setting = org.jbox2d.common.Settings.CONTACT_STACK_INIT_SIZE;
                    newItems[i] = element;
                }
                break;
            }
        }
        this.items = newItems;
        // count tracks capacity rather than entries in use, so after grow the array reads as full.
        this.count = newItems.length;
    }
}
