/*
 * An open Application that adds nothing to BaseApplication.
 */
package app

import com.zm.base.BaseApplication

open class MyApplication : BaseApplication()
