// Stand-in for the constructors ImageCapture(ImageCaptureConfig) and ImageAnalysis(ImageAnalysisConfig) of the alpha
// CameraX API (camera-core 1.0.0-alpha, not served): in camera-core 1.5.3 those constructors are not public, so
// these functions of the same names build the 1.5.3 use cases from the stand-in configs through their Builders.
package androidx.camera.core

fun ImageCapture(config: ImageCaptureConfig): ImageCapture =
    ImageCapture.Builder().apply {
        setTargetAspectRatio(config.targetAspectRatio)
        config.maxResolution?.let { setMaxResolution(it) }
        setCaptureMode(config.captureMode)
    }.build()

fun ImageAnalysis(config: ImageAnalysisConfig): ImageAnalysis =
    ImageAnalysis.Builder()
        .setTargetAspectRatio(config.targetAspectRatio)
        .setBackpressureStrategy(config.imageReaderMode)
        .setImageQueueDepth(config.imageQueueDepth)
        .build()
