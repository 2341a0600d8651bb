// Stand-in for com.yuyh.imgsel (image selector), which no registry serves: the options of the camera capture.
package com.yuyh.library.imgsel.config;

import java.io.Serializable;

/**
 * Camera options. The stand-in has no camera, so the crop settings are kept but not applied.
 */
public class ISCameraConfig implements Serializable {
    public boolean needCrop;
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 400;
    public int outputY = 400;

    private ISCameraConfig() {
    }

    public static class Builder {
        private final ISCameraConfig config = new ISCameraConfig();

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder cropSize(int aspectX, int aspectY, int outputX, int outputY) {
            config.aspectX = aspectX;
            config.aspectY = aspectY;
            config.outputX = outputX;
            config.outputY = outputY;
            return this;
        }

        public ISCameraConfig build() {
            return config;
        }
    }
}
