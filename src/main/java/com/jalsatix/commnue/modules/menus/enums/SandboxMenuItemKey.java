/*
 * Names the keys that identify sandbox menu items. MenuIconUtils switches on twelve of them to
 * pick a fallback icon, and MainMenuIconsAdapter passes each item's key there, so a new constant
 * gets the generic fallback until a case is added.
 */
package com.jalsatix.commnue.modules.menus.enums;

public enum SandboxMenuItemKey {
    /**
     * unknown is declared first, so its ordinal is 0; reordering constants changes every ordinal
     * after the moved one.
     */
    unknown, community, order, feed, message, contact, member, company, my_company, event, scan, location, food, print,
    profile, qr, my_profile, recharge, my_trade, my_room, my_favorite, my_evaluation, announcement, my_invoice,
    member_card, reset_password, phone, about_us, setting, email, my_space_order, my_lease, my_long_term_appointment,
    my_shop_order, my_activity_order, member_card_order, red_bean, my_qr, add_buddy, my_order, main_message, main_feed,
    main_my_center, main_main, payment_password, bussiness,master,coffee,bean_shop,
    hsc_mydingdan,hsc_myroom,hsc_myorder,hsc_mystar,hsc_mypingjia,hsc_myfaqiao,hsc_shenfenrenzheng,hsc_zhuanjiarenzheng,hsc_wshizhuanjia,hsc_zhuanjiashenhe,hsc_renzhenshibai,
    bind_wx  //微信绑定
;
}
