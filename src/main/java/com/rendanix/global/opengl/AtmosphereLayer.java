package com.rendanix.global.opengl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

/**
 * A layer of small white points scattered over a large sphere around the globe (the sparkle of
 * the sky behind it). scale is the points' size in pixels, yAngle the layer's turn about Y in
 * degrees, count the number of points. Builds its program in the constructor, so it needs a current
 * GL context.
 */
public final class AtmosphereLayer {
    private static final float RADIUS = 300f;
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
                    + "uniform float uPointSize;\n"
                    + "attribute vec3 aPosition;\n"
                    + "void main() {\n"
                    + "  gl_Position = uMVPMatrix * vec4(aPosition, 1.0);\n"
                    + "  gl_PointSize = uPointSize;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = vec4(1.0, 1.0, 1.0, 1.0);\n"
                    + "}\n";

    private final float scale;
    private final float yAngle;
    private final int count;
    private final FloatBuffer vertexBuffer;
    private final int program;
    private final int mvpMatrixHandle;
    private final int pointSizeHandle;
    private final int positionHandle;

    public AtmosphereLayer(float scale, float yAngle, int count, GLSurfaceView view) {
        this.scale = scale;
        this.yAngle = yAngle;
        this.count = count;
        float[] vertices = new float[count * 3];
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            // Uniform over the sphere: the height uniform in [-1, 1], the angle uniform around Y.
            double y = random.nextDouble() * 2 - 1;
            double angle = random.nextDouble() * 2 * Math.PI;
            double ring = Math.sqrt(1 - y * y);
            vertices[i * 3] = (float) (RADIUS * ring * Math.cos(angle));
            vertices[i * 3 + 1] = (float) (RADIUS * y);
            vertices[i * 3 + 2] = (float) (RADIUS * ring * Math.sin(angle));
        }
        ByteBuffer bytes = ByteBuffer.allocateDirect(vertices.length * 4);
        bytes.order(ByteOrder.nativeOrder());
        vertexBuffer = bytes.asFloatBuffer();
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
        program = ShaderUtil.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        pointSizeHandle = GLES20.glGetUniformLocation(program, "uPointSize");
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
    }

    public void draw() {
        GLES20.glUseProgram(program);
        MatrixUtils.pushMatrix();
        MatrixUtils.rotate(yAngle, 0, 1, 0);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, MatrixUtils.getFinalMatrix(), 0);
        MatrixUtils.popMatrix();
        GLES20.glUniform1f(pointSizeHandle, scale);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, count);
    }
}
