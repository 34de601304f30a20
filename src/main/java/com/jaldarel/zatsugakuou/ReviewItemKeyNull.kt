/*
 * A function object that returns null for any item it receives.
 */
package com.jaldarel.zatsugakuou

object ReviewItemKeyNull : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
