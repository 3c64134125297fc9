// Stand-in for the ImageAnalysisConfig of the alpha CameraX API (camera-core 1.0.0-alpha, not served); camera-core
// 1.5.3 has none in this package. ImageAnalysis(config) (CameraAlpha.kt) builds a 1.5.3 ImageAnalysis from it.
// imageReaderMode: an ImageAnalysis.STRATEGY_* value (1.5.3 has no ImageAnalysis.ImageReaderMode enum).
package androidx.camera.core;

public final class ImageAnalysisConfig {
    private final int targetAspectRatio, imageReaderMode, imageQueueDepth;

    private ImageAnalysisConfig(Builder b) {
        targetAspectRatio = b.targetAspectRatio;
        imageReaderMode = b.imageReaderMode;
        imageQueueDepth = b.imageQueueDepth;
    }

    public int getTargetAspectRatio() { return targetAspectRatio; }

    public int getImageReaderMode() { return imageReaderMode; }

    public int getImageQueueDepth() { return imageQueueDepth; }

    public static final class Builder {
        private int targetAspectRatio = AspectRatio.RATIO_DEFAULT;
        private int imageReaderMode = ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST;
        private int imageQueueDepth = 6;

        public Builder setTargetAspectRatio(int ratio) { targetAspectRatio = ratio; return this; }

        public Builder setImageReaderMode(int mode) { imageReaderMode = mode; return this; }

        public Builder setImageQueueDepth(int depth) { imageQueueDepth = depth; return this; }

        public ImageAnalysisConfig build() { return new ImageAnalysisConfig(this); }
    }
}
