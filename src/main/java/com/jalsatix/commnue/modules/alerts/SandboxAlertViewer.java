/*
 * Contract for a view that shows an alert's icon, title, message, detail and renew text.
 */
package com.jalsatix.commnue.modules.alerts;

public interface SandboxAlertViewer {
    void setIcon(String url);

    void setTitle(String text);

    void setMessage(String text);

    void setDetail(String text);

    void setRenew(String text);
}
