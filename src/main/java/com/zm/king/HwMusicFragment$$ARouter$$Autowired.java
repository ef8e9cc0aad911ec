/*
 * Copies the "index" argument into HwMusicFragment.index when ARouter.inject runs in
 * BaseFragment.onCreate.
 */
package com.zm.king;

import com.alibaba.android.arouter.facade.template.ISyringe;

/** Sets the @Autowired fields of HwMusicFragment from its arguments, as arouter-compiler writes it. */
public class HwMusicFragment$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    HwMusicFragment substitute = (HwMusicFragment)target;
    // The field's current value is the default, so a missing "index" leaves the field as it was
    // initialized.
    substitute.index = substitute.getArguments().getInt("index", substitute.index);
  }
}
