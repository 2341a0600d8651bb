/*
 * Extends the alert view contract with a time and a type text.
 */
package com.jalsatix.commnue.modules.alerts;

public interface SandboxOrderAlertViewer extends SandboxAlertViewer {
    void setTime(String text);
    void setType(String text);
}
