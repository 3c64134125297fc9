package com.veldevan.viper.features.augmented_reality.compass

import android.content.Context
import android.graphics.Color
import android.opengl.GLSurfaceView
import androidx.core.content.ContextCompat
import com.veldevan.viper.R
import com.veldevan.viper.features.augmented_reality.representation.SensorProvider
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * Plain stand-in for the AR compass renderer (its 3D compass is not in the tree): draws a flat
 * arrow over the camera preview, turned to the target the same way the spoken direction is
 * worked out (device heading plus the bearing to the target). Nothing is drawn while the arrow is
 * disabled.
 */
class CompassRenderer(context: Context, private val sensorProvider: SensorProvider) : GLSurfaceView.Renderer {

    private val arrow = floatArrayOf(0f, 0.6f, -0.2f, 0.1f, 0.2f, 0.1f, -0.08f, 0.1f, 0.08f, 0.1f, 0f, -0.4f)
    private val vertices = ByteBuffer.allocateDirect(arrow.size * 4).order(ByteOrder.nativeOrder())
        .asFloatBuffer().apply { put(arrow); position(0) }
    private val color = ContextCompat.getColor(context, R.color.green_light)
    private val angles = FloatArray(3)

    @Volatile private var objectAngle = 0f
    @Volatile private var directionArrowEnabled = true

    fun setObjectAngle(angle: Float) {
        objectAngle = angle
    }

    fun setDirectionArrowEnabled(enabled: Boolean) {
        directionArrowEnabled = enabled
    }

    override fun onSurfaceCreated(gl: GL10, config: EGLConfig?) {
        gl.glClearColor(0f, 0f, 0f, 0f)
    }

    override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
        gl.glViewport(0, 0, width, height)
        gl.glMatrixMode(GL10.GL_PROJECTION)
        gl.glLoadIdentity()
        val aspect = width.toFloat() / height
        gl.glOrthof(-aspect, aspect, -1f, 1f, -1f, 1f)
        gl.glMatrixMode(GL10.GL_MODELVIEW)
    }

    override fun onDrawFrame(gl: GL10) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT)
        if (!directionArrowEnabled) return
        sensorProvider.getEulerAngles(angles)
        val degrees = (Math.toDegrees(-angles[0].toDouble()).toFloat() + objectAngle) % 360
        gl.glLoadIdentity()
        // Clockwise on screen for a positive angle.
        gl.glRotatef(-degrees, 0f, 0f, 1f)
        gl.glColor4f(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, 1f)
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY)
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices)
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, arrow.size / 2)
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY)
    }
}
