/*
 * Declares the menu layout constants; none carry fields or behaviour.
 */
package com.jalsatix.commnue.modules.menus.enums;

public enum SandboxMenuType {
    list, icons, bannerCarousel, banner,
    main_topup, profile_topup
}
