/*
 * Registers ARouter route groups by hand. This has to run before BaseFragment.route resolves a
 * path, because the module_flavor group holds the "/module_flavor/..." routes that the tabs use.
 */
package lib.base.core.util

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$module_flavor`

class ModuleInitializer private constructor() {
    companion object {
        val instance = ModuleInitializer()
    }

    /** Registers the route groups of the modules and of ARouter's own services. */
    fun init(app: Application) {
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$arouter`())
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$module_flavor`())
    }
}
