/*
 * Turns a JSONObject into plain Kotlin maps and lists, recursing into nested values; for example,
 * {"a":[1,null]} becomes {a=[1, null]}.
 */
package parser

import org.json.JSONArray
import org.json.JSONObject

object JsonUtils {
    fun toMap(json: JSONObject): Map<String, Any?> =
        json.keys().asSequence().associateWith { toValue(json.get(it)) }

    private fun toValue(value: Any?): Any? = when (value) {
        is JSONObject -> toMap(value)
        is JSONArray -> (0 until value.length()).map { toValue(value.get(it)) }
        // JSONObject.NULL becomes a real null.
        JSONObject.NULL -> null
        else -> value
    }
}
