/*
 * Attaches one throwable to another as a suppressed exception by calling Throwable.addSuppressed
 * through reflection. The method is looked up once, when the nested object first loads. The class
 * also supplies a Kotlin Random backed by java.util.Random.
 */
package app.suppress

import java.lang.reflect.Method
import kotlin.random.Random
import kotlin.random.asKotlinRandom

open class ThrowableSuppressor {
    object AddSuppressedLookup {
        @JvmField
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { method ->
            method.name == "addSuppressed" &&
                method.parameterTypes.size == 1 &&
                method.parameterTypes[0] == Throwable::class.java
        }

        init {
            // Looks up getSuppressed; the result is not used.
            for (method in Throwable::class.java.methods) {
                if (method.name == "getSuppressed") {
                    break
                }
            }
        }
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        try {
            // If the lookup found no matching method, the safe call skips the invoke and nothing
            // happens.
            AddSuppressedLookup.addSuppressedMethod?.invoke(cause, exception)
        } catch (throwable: Throwable) {
            throw throwable
        }
    }

    open fun defaultStrategy(): Random = java.util.Random().asKotlinRandom()
}
