/*
 * Makes lib.base.core.util.StringUtils reachable from this package too.
 */
package support.base.core.util

typealias StringUtils = lib.base.core.util.StringUtils
