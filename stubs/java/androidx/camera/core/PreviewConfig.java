// Stand-in for the PreviewConfig of the alpha CameraX API (androidx.camera:camera-core 1.0.0-alpha, not served);
// camera-core 1.5.3 has no such class. It carries the settings that unnamed.AutoFitPreviewBuilder builds a
// 1.5.3 Preview from. lensFacing: a CameraSelector.LENS_FACING_* value (1.5.3 has no CameraX.LensFacing).
package androidx.camera.core;

public final class PreviewConfig {
    private final int targetAspectRatio, lensFacing;

    private PreviewConfig(Builder b) {
        targetAspectRatio = b.targetAspectRatio;
        lensFacing = b.lensFacing;
    }

    public int getTargetAspectRatio() { return targetAspectRatio; }

    public int getLensFacing() { return lensFacing; }

    public static final class Builder {
        private int targetAspectRatio = AspectRatio.RATIO_DEFAULT;
        private int lensFacing = CameraSelector.LENS_FACING_BACK;

        public Builder setTargetAspectRatio(int ratio) { targetAspectRatio = ratio; return this; }

        public Builder setLensFacing(int lensFacing) { this.lensFacing = lensFacing; return this; }

        public PreviewConfig build() { return new PreviewConfig(this); }
    }
}
