package com.jalsatix.commnue.network;

import com.caltevan.akario.XMPPService;

/**
 * The app's chat service, the one every BaseActivity binds. The library's XMPPService does the
 * work: it keeps the bound screens, loads the stored login and signs it in at the XMPP server,
 * and passes on what the server pushes (see XMPPService for the messages).
 */
public class SandboxXMPPService extends XMPPService {
}
