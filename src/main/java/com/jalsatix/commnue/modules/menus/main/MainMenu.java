/*
 * Callbacks that menu views call on their host to open login, profile, an item or QR code.
 */
package com.jalsatix.commnue.modules.menus.main;

import com.jalsatix.commnue.modules.menus.models.SandboxMenuItem;

public interface MainMenu {
    void openLogin();

    void openUserProfile();

    void openSandboxMenuItem(SandboxMenuItem item);

    void openUserQRCode();
}
