/*
 * Another name for lib.base.core.util.StringUtils.
 */
package support.common.lang.text

typealias TextHelper = lib.base.core.util.StringUtils
