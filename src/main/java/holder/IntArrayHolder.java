package holder;

/**
 * A mutable holder of an int array, shared by reference so that every holder of it sees updates.
 */
public final class IntArrayHolder {
    public int[] values;
}
