/*
 * A delegate that holds its value weakly. Reading it before any set, or after the value has been
 * collected, throws IllegalStateException naming the property.
 */
package com.zm.base

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property that holds its value through a WeakReference. */
class Weak<T : Any> : ReadWriteProperty<Any?, T> {
    private var ref = WeakReference<T>(null)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        ref.get() ?: throw IllegalStateException("${property.name} is not set")

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        ref = WeakReference(value)
    }
}
