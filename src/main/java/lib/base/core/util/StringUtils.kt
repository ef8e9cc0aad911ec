/*
 * True for null or empty text. Text made only of spaces counts as non-empty.
 */
package lib.base.core.util

object StringUtils {
    fun isEmpty(text: CharSequence?) = text.isNullOrEmpty()
}
