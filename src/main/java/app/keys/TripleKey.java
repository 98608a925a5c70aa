/*
 * Mutable key of three ints with value equality, suited to hash-based maps while its fields stay
 * unchanged.
 */
package app.keys;

public final class TripleKey {
    public int first;
    public int second;
    public int third;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TripleKey that = (TripleKey) o;
        if (first != that.first) return false;
        if (second != that.second) return false;
        return third == that.third;
    }

    @Override
    public int hashCode() {
        // For example, (1, 2, 3) hashes to (1*31+2)*31+3 = 1026.
        int result = first;
        result = 31 * result + second;
        result = 31 * result + third;
        return result;
    }
}
