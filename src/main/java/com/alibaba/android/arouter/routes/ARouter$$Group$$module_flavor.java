/*
 * Registers six fragment routes of the module_flavor group into the caller's route map, keyed by
 * path, so a later lookup can resolve a path to its fragment class and metadata.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zm.king.HwHomeFragment;
import com.zm.king.HwMusicFragment;
import com.zm.king.PlFragment;
import com.zm.king.XyJuziFragment;
import com.zm.king.XyMovieFragment;
import com.zm.king.XyZhiyuFragment;

import java.util.Map;

public class ARouter$$Group$$module_flavor implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/module_flavor/addpl", RouteMeta.build(RouteType.FRAGMENT, PlFragment.class, "/module_flavor/addpl", "module_flavor", null, -1, -2147483648));
    atlas.put("/module_flavor/home", RouteMeta.build(RouteType.FRAGMENT, HwHomeFragment.class, "/module_flavor/home", "module_flavor", null, -1, -2147483648));
    atlas.put("/module_flavor/juzi", RouteMeta.build(RouteType.FRAGMENT, XyJuziFragment.class, "/module_flavor/juzi", "module_flavor", null, -1, -2147483648));
    atlas.put("/module_flavor/movie", RouteMeta.build(RouteType.FRAGMENT, XyMovieFragment.class, "/module_flavor/movie", "module_flavor", null, -1, -2147483648));
    // Only the music route declares a parameter map, naming "index" with value 3; the other routes
    // pass null there.
    atlas.put("/module_flavor/music", RouteMeta.build(RouteType.FRAGMENT, HwMusicFragment.class, "/module_flavor/music", "module_flavor", new java.util.HashMap<String, Integer>(){{put("index", 3); }}, -1, -2147483648));
    atlas.put("/module_flavor/zhiyu", RouteMeta.build(RouteType.FRAGMENT, XyZhiyuFragment.class, "/module_flavor/zhiyu", "module_flavor", null, -1, -2147483648));
  }
}
