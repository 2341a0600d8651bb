/*
 * Subclasses the support FileProvider without adding anything, so all of its behavior is
 * inherited.
 */
package com.jalsatix.commnue.utils;

import android.support.v4.content.FileProvider;

public class DownLoadFileProvider extends FileProvider {

}
