// Stand-in for AutoFitPreviewBuilder (from the alpha CameraX samples; no registry serves it): builds a camera-core
// 1.5.3 Preview from a PreviewConfig and shows it in a TextureView, rotated for the display and scaled to keep the
// camera's aspect ratio. The camera is a device: without one (as under tests) no frame ever arrives.
package unnamed;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;

import androidx.camera.core.Preview;
import androidx.camera.core.PreviewConfig;
import androidx.camera.core.SurfaceRequest;
import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

public final class AutoFitPreviewBuilder {
    private AutoFitPreviewBuilder() {}

    public static Preview build(PreviewConfig config, TextureView viewFinder) {
        Preview preview = new Preview.Builder().setTargetAspectRatio(config.getTargetAspectRatio()).build();
        Executor main = ContextCompat.getMainExecutor(viewFinder.getContext());
        preview.setSurfaceProvider(main, request -> {
            SurfaceTexture texture = viewFinder.getSurfaceTexture();
            if (texture != null) provide(request, texture, viewFinder, main);
            else viewFinder.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) { provide(request, st, viewFinder, main); }
                @Override public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) { fit(viewFinder, request.getResolution()); }
                @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture st) { return true; }
                @Override public void onSurfaceTextureUpdated(SurfaceTexture st) {}
            });
        });
        return preview;
    }

    private static void provide(SurfaceRequest request, SurfaceTexture texture, TextureView viewFinder, Executor main) {
        Size size = request.getResolution();
        texture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        Surface surface = new Surface(texture);
        request.provideSurface(surface, main, result -> surface.release());
        fit(viewFinder, size);
        viewFinder.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> fit(viewFinder, size));
    }

    /** The buffer comes in the sensor's landscape; turn it for the display and fit it in the view, aspect kept. */
    private static void fit(TextureView view, Size buffer) {
        int w = view.getWidth(), h = view.getHeight();
        if (w == 0 || h == 0) return;
        Display display = view.getDisplay();
        int degrees = display == null ? 0 : display.getRotation() * 90;   // Surface.ROTATION_0..270 are 0..3
        boolean upright = degrees % 180 == 0;
        // the picture's size on screen once turned: in an upright display the landscape buffer stands on end
        float pw = upright ? buffer.getHeight() : buffer.getWidth(), ph = upright ? buffer.getWidth() : buffer.getHeight();
        float s = Math.min(w / pw, h / ph);
        // TextureView stretches the buffer over the view; scale it (before turning) to the fitted size
        float sw = (upright ? pw : ph) * s, sh = (upright ? ph : pw) * s;
        Matrix m = new Matrix();
        m.setScale(sw / w, sh / h, w / 2f, h / 2f);
        m.postRotate(-degrees, w / 2f, h / 2f);
        view.setTransform(m);
    }
}
