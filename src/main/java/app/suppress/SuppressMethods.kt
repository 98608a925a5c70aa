/*
 * Finds Throwable's public addSuppressed(Throwable) method by reflection once, when the companion
 * initialises, and keeps it in addSuppressedMethod for ReflectiveSuppressor to invoke; the field
 * is null where no such method exists.
 */
package app.suppress

import java.lang.reflect.Method

class SuppressMethods {
    companion object {
        @JvmField
        val instance = SuppressMethods()
        @JvmField
        val addSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.find { method ->
                method.name == "addSuppressed" &&
                    method.parameterTypes.size == 1 &&
                    method.parameterTypes[0] == Throwable::class.java
            }
            methods.find { method -> method.name == "getSuppressed" }
        }
    }
}
