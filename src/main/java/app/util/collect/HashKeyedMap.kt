package app.util.collect

import java.util.Arrays
import java.util.ConcurrentModificationException

/**
 * Parallel arrays. hashes[i] is the hash of entry i, whose key sits at array[2i] and whose value
 * at array[2i+1]. Entries with equal hashes are kept adjacent, which the forward and backward
 * scans in indexOf rely on.
 */
class HashKeyedMap {
    //hashes记录每个key的hash，array交替存放key和value
    var hashes: IntArray = IntArray(0)
    var array: Array<Any?> = arrayOfNulls(0)
    var size = 0

    /** Returns the index of a key in the set.  */
    fun indexOf(hash: Int, key: Any?): Int {
        val n = size

        // Important fast case: if nothing is in here, nothing to look for.
        if (n == 0) {
            return -1
        }

        var index = Arrays.binarySearch(hashes, 0, n, hash)

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            // A negative search result passes through unchanged. Callers take inv() of it as the
            // insertion point.
            return index
        }

        // If the key at the returned index matches, that's what we want.
        if (key == array[index shl 1]) {
            return index
        }

        // Search for a matching key after the index.
        var end: Int
        end = index + 1
        while (end < n && hashes[end] == hash) {
            if (key == array[end shl 1]) return end
            end++
        }

        // Search for a matching key before the index.
        var i = index - 1
        while (i >= 0 && hashes[i] == hash) {
            if (key == array[i shl 1]) return i
            i--
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go, at the end of the hash chain.
        return end.inv()
    }

    /** Returns the index of a null key in the set.  */
    fun indexOfNull(): Int {
        val n = size

        // Important fast case: if nothing is in here, nothing to look for.
        if (n == 0) {
            return -1
        }

        // Null keys are always stored under hash 0.
        var index = Arrays.binarySearch(hashes, 0, n, 0)

        // If the hash code wasn't found, then we have no entry for this key.
        if (index < 0) {
            return index
        }

        // If the key at the returned index matches, that's what we want.
        if (null == array[index shl 1]) {
            return index
        }

        // Search for a matching key after the index.
        var end: Int
        end = index + 1
        while (end < n && hashes[end] == 0) {
            if (null == array[end shl 1]) return end
            end++
        }

        // Search for a matching key before the index.
        var i = index - 1
        while (i >= 0 && hashes[i] == 0) {
            if (null == array[i shl 1]) return i
            i--
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go, at the end of the hash chain.
        return end.inv()
    }

    //直接设置map的值
    fun put(key: Any?, value: Any?): Any? {
        val osize = size
        // 只接受null key
        if (key != null) {
            throw NullPointerException()
        }
        val hash = 0
        var index = indexOfNull()
        if (index >= 0) {
            index = (index shl 1) + 1
            val old = array[index]
            array[index] = value
            return old
        }
        index = index.inv()
        if (osize >= hashes.size) {
            // Growth: sizes below 4 grow to 4, sizes 4–7 grow to 8, and larger sizes grow by half
            // (8 -> 12, 12 -> 18). The array gets twice that length for key/value pairs.
            val n = if (osize >= 8)
                    (osize + (osize shr 1))
                else if (osize >= 4)
                    8
                else 4
            //这个地方hashes array 都要做自动扩容
            hashes = hashes.copyOf(n)
            val oarray = array
            array = oarray.copyOf(n shl 1)
            // If size changed while the arrays were copied, the insert is abandoned with
            // ConcurrentModificationException.
            if (osize != size) {
                throw ConcurrentModificationException()
            }
        }
        if (index < osize) {
            // Moves entries from index onward one slot right to open a gap. array moves by whole
            // key/value pairs.
            hashes.copyInto(destination = hashes,destinationOffset = index + 1,startIndex = index,endIndex = osize)
            array.copyInto(destination = array,destinationOffset = (index + 1) shl 1,startIndex = index shl 1,endIndex = size shl 1)
        }
        if (osize == size) {
            if (index < hashes.size) {
                hashes[index] = hash
                array[index shl 1] = key
                array[(index shl 1) + 1] = value
                size++
                return null
            }
        }
        throw ConcurrentModificationException()
    }

    /**
     * Another HashKeyedMap is compared by lookup, and any other Map by get and containsKey. A null
     * value matches only when the other side holds the key. NullPointerException or
     * ClassCastException from the other map yields false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        try {
            if (other is HashKeyedMap) {
                if (size != other.size) {
                    return false
                }
                for (i in 0 until size) {
                    val key = array[i shl 1]
                    val mine = array[(i shl 1) + 1]
                    val theirs: Any?
                    val index = if (key == null)
                        other.indexOfNull()
                    else
                        other.indexOf(key.hashCode(), key)
                    theirs = if (index >= 0) other.array[(index shl 1) + 1] else null
                    if (mine == null) {
                        if (theirs != null || (if (key == null)
                                        other.indexOfNull()
                                    else
                                        other.indexOf(key.hashCode(), key)) < 0) {
                            return false
                        }
                    } else {
                        if (mine != theirs) {
                            return false
                        }
                    }
                }
            } else if (other is Map<*, *>) {
                if (size != other.size) {
                    return false
                }
                for (i in 0 until size) {
                    val key = array[i shl 1]
                    val mine = array[(i shl 1) + 1]
                    val theirs = other[key]
                    if (mine == null) {
                        if (theirs != null || !other.containsKey(key)) {
                            return false
                        }
                    } else {
                        if (mine != theirs) {
                            return false
                        }
                    }
                }
            } else {
                return false
            }
        } catch (ignored: NullPointerException) {
            return false
        } catch (ignored: ClassCastException) {
            return false
        }

        return true
    }

    /**
     * Sums the stored hash xor the value hash for each entry, so entry order does not change the
     * result.
     */
    override fun hashCode(): Int {
        val hashes = this.hashes
        val array = this.array
        var result = 0
        var v = 1
        val s = size
        for (i in 0 until s) {
            val value = array[v]
            val hash = hashes[i]

            val x = if (value != null) value.hashCode() else 0
            result += hash xor x
            v += 2
        }
        return result
    }

    override fun toString(): String {
        val n = size
        if (n <= 0) {
            return "{}"
        }
        val buffer = StringBuilder(n * 28)
        buffer.append('{')
        for (i in 0 until size) {
            if (i > 0) {
                buffer.append(", ")
            }
            val key = array[i shl 1]
            // A key or value that is this map prints as "(this Map)", so toString does not recurse
            // into itself.
            if (key !== this) {
                buffer.append(key)
            } else {
                buffer.append("(this Map)")
            }
            buffer.append('=')
            val value = array[(i shl 1) + 1]
            if (value !== this) {
                buffer.append(value)
            } else {
                buffer.append("(this Map)")
            }
        }
        buffer.append('}')
        return ((buffer.toString()))
    }
}
