// Stand-in for the ImageCaptureConfig of the alpha CameraX API (camera-core 1.0.0-alpha, not served); camera-core
// 1.5.3 has none in this package. ImageCapture(config) (CameraAlpha.kt) builds a 1.5.3 ImageCapture from it.
// captureMode: an ImageCapture.CAPTURE_MODE_* value (1.5.3 has no ImageCapture.CaptureMode enum).
package androidx.camera.core;

import android.util.Size;

public final class ImageCaptureConfig {
    private final int targetAspectRatio, captureMode;
    private final Size maxResolution;

    private ImageCaptureConfig(Builder b) {
        targetAspectRatio = b.targetAspectRatio;
        captureMode = b.captureMode;
        maxResolution = b.maxResolution;
    }

    public int getTargetAspectRatio() { return targetAspectRatio; }

    public int getCaptureMode() { return captureMode; }

    public Size getMaxResolution() { return maxResolution; }

    public static final class Builder {
        private int targetAspectRatio = AspectRatio.RATIO_DEFAULT;
        private int captureMode = ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY;
        private Size maxResolution;

        public Builder setTargetAspectRatio(int ratio) { targetAspectRatio = ratio; return this; }

        public Builder setMaxResolution(Size size) { maxResolution = size; return this; }

        public Builder setCaptureMode(int mode) { captureMode = mode; return this; }

        public ImageCaptureConfig build() { return new ImageCaptureConfig(this); }
    }
}
