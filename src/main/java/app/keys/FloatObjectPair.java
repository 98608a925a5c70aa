/*
 * Mutable holder of two float offsets and two untyped references.
 */
package app.keys;

public final class FloatObjectPair {
    public float offsetX;
    public float offsetY;
    public Object payload;
    public Object tag;
}
