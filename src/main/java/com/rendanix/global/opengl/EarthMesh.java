/*
 * Builds a textured sphere mesh on the CPU and draws it with an OpenGL ES 2.0 program. The
 * constructor first fills the vertex and texture-coordinate buffers, then compiles the shaders and
 * looks up their attribute and uniform locations. Because of that second step it must run on a
 * thread with a current GL context. Each draw reads the shared matrices, camera and light from
 * MatrixUtils, binds the given texture on unit 0 and issues one triangle-list call.
 */
package com.rendanix.global.opengl;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public final class EarthMesh {
    // 顶点数
    int vertexCount = 0;
    // 顶点坐标
    FloatBuffer vertexBuffer;
    // 顶点纹理
    FloatBuffer texCoordBuffer;
    // 辅助加载着色器资源
    String vertexShaderSource;
    String fragmentShaderSource;

    // 句柄
    int program;// 自定义渲染管线程序id
    int mvpMatrixHandle;     // 总变换矩阵引用
    int modelMatrixHandle;     // 变换矩阵引用
    int cameraHandle;  //摄像头位置引用
    int lightHandle;  //光源位置引用
    int positionHandle;     // 顶点位置属性引用
    int normalHandle;     // 顶点法向量属性引用
    int texCoordHandle;     //顶点纹理坐标属性引用
    int textureHandle;//纹理引用

    /**
     * size acts as a diameter, because buildSphere uses half of it as the radius: 6.0 gives a
     * sphere of radius 3.
     */
    public EarthMesh(GlobeSurfaceView view,float size) {
        // 生成地图的数据
        buildSphere(size);
        // 加载地图的着色器
        loadShaders(view);
    }


    /**
     * 生成球体
     */
    public void buildSphere(float r) {
        // Collects x, y, z floats for every vertex. With 5-degree steps there are 36 latitude
        // bands and 72 longitude slices, and each cell is a quad of two triangles, so there are 36
        // * 72 * 6 = 15552 vertices.
        ArrayList<Float> als = new ArrayList<Float>();
        //纬度循环
        for (float j = 90; j > -90; j -= 5) {
            // hj is the band's upper latitude and hj - 5 its lower one. y is the polar axis, so at
            // hj = 90 the cosine makes x and z zero and the top points sit on the pole. For r = 6,
            // latitude 0 and longitude 0 the point is (3, 0, 0).
            float hj = j;
            //同一条纬线循环
            for (float jd = 360; jd > 0; jd -= 5) {
                // bj is the slice's start longitude and bj - 5 its end. Longitude runs down from
                // 360 to 5 while texture s in createTexCoords runs up from 0.
                float bj = jd;
                //左上角的点(4个中)
                float x1 = (float) (r * 0.5f * Math.cos(Math.toRadians(hj)) * Math.cos(Math.toRadians(bj)));
                float z1 = (float) (r * 0.5f * Math.cos(Math.toRadians(hj)) * Math.sin(Math.toRadians(bj)));
                float y1 = (float) (r * 0.5f * Math.sin(Math.toRadians(hj)));
                //左下角的点(1个中)
                float x2 = (float) (r * 0.5f * Math.cos(Math.toRadians(hj - 5)) * Math.cos(Math.toRadians(bj)));
                float z2 = (float) (r * 0.5f * Math.cos(Math.toRadians(hj - 5)) * Math.sin(Math.toRadians(bj)));
                float y2 = (float) (r * 0.5f * Math.sin(Math.toRadians(hj - 5)));
                //右下角的点(4个中)
                float x3 = (float) (r * 0.5f * Math.cos(Math.toRadians(hj - 5)) * Math.cos(Math.toRadians(bj - 5)));
                float z3 = (float) (r * 0.5f * Math.cos(Math.toRadians(hj - 5)) * Math.sin(Math.toRadians(bj - 5)));
                float y3 = (float) (r * 0.5f * Math.sin(Math.toRadians(hj - 5)));
                //右上角的点(1个中)
                float x4 = (float) (r * 0.5f * Math.cos(Math.toRadians(hj)) * Math.cos(Math.toRadians(bj - 5)));
                float z4 = (float) (r * 0.5f * Math.cos(Math.toRadians(hj)) * Math.sin(Math.toRadians(bj - 5)));
                float y4 = (float) (r * 0.5f * Math.sin(Math.toRadians(hj)));

                //将一个矩形分成两个三角形
                //将数组放入arraylist中
                als.add(x1);
                // The two triangles are (top-left, bottom-left, top-right) and (top-right,
                // bottom-left, bottom-right). createTexCoords emits its UVs in this same corner
                // order, so changing one without the other misaligns the map.
                als.add(y1);
                als.add(z1);
                als.add(x2);
                als.add(y2);
                als.add(z2);
                als.add(x4);
                als.add(y4);
                als.add(z4);
                als.add(x4);
                als.add(y4);
                als.add(z4);
                als.add(x2);
                als.add(y2);
                als.add(z2);
                als.add(x3);
                als.add(y3);
                als.add(z3);
            }
        }
        // Each vertex has three floats, so the division is exact. draw passes this count to
        // glDrawArrays.
        vertexCount = als.size() / 3;
        float[] vertexData = new float[vertexCount * 3];
        for (int i = 0; i < als.size(); i++) {
            vertexData[i] = als.get(i);
        }
        //创建顶点坐标的buffer
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertexData.length * 4); // 一个浮点数占四个字节
        vbb.order(ByteOrder.nativeOrder());    // 使用本地固有顺序
        vertexBuffer = vbb.asFloatBuffer();    // 转换为Float型Buffer
        // put advances the buffer position, and glVertexAttribPointer reads from the current
        // position, so it has to be rewound to 0 afterwards.
        vertexBuffer.put(vertexData);    // 向缓冲区中放入顶点坐标数据
        ((Buffer) vertexBuffer).position(0);                // 设置缓冲区起始位置
        //创建纹理坐标Buffer
        float[] texCoorArray = createTexCoords(72, 36);
        //创建顶点纹理Buffer
        ByteBuffer cbb = ByteBuffer.allocateDirect(texCoorArray.length * 4);
        // The 72 by 36 grid passed above matches the 5-degree steps (360/5 and 180/5), so the UV
        // buffer has exactly one pair per vertex.
        cbb.order(ByteOrder.nativeOrder());
        texCoordBuffer = cbb.asFloatBuffer();
        texCoordBuffer.put(texCoorArray);
        ((Buffer) texCoordBuffer).position(0);
    }

    /**
     * 加载地球的着色器
     */
    public void loadShaders(GlobeSurfaceView surfaceView) {
        //加载顶点着色器文件
        vertexShaderSource = ShaderUtil.loadFromAssetsFile("vertex_earth.sh", surfaceView.getResources());
        ShaderUtil.checkGlError("==ss==");
        //加载片元着色器文件
        fragmentShaderSource = ShaderUtil.loadFromAssetsFile("frag_earth.sh", surfaceView.getResources());
        ShaderUtil.checkGlError("==ss==");
        //基于顶点着色器与片元着色器创建程序
        program = ShaderUtil.createProgram(vertexShaderSource, fragmentShaderSource);
        // 获取程序中顶点位置属性引用
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        // 获取程序顶点纹理属性引用
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoor");
        // 获取程序中顶点法向量属性引用
        normalHandle = GLES20.glGetAttribLocation(program, "aNormal");
        // 获取程序中总变换矩阵引用
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        //获取程序中摄像机位置引用
        cameraHandle = GLES20.glGetUniformLocation(program, "uCamera");
        //获取程序中光源位置引用
        lightHandle = GLES20.glGetUniformLocation(program, "uLightLocationSun");
        //获取程序中纹理的引用
        textureHandle = GLES20.glGetUniformLocation(program, "sTextureDay");
        // 获取程序中变换矩阵引用
        modelMatrixHandle = GLES20.glGetUniformLocation(program, "uMMatrix");
    }

    /**
     * 绘制地球地图
     */
    public void draw(int texId) {
        // 指定使用某套shader程序
        GLES20.glUseProgram(program);
        // 将最终变换矩阵传入shader程序
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, MatrixUtils.getFinalMatrix(), 0);
        // 将变换矩阵传入shader程序
        GLES20.glUniformMatrix4fv(modelMatrixHandle, 1, false, MatrixUtils.getModelMatrix(), 0);
        // 将摄像机位置传入shader
        GLES20.glUniform3fv(cameraHandle, 1, MatrixUtils.eyeBuffer);
        // 将光源位置传入shader
        GLES20.glUniform3fv(lightHandle, 1, MatrixUtils.lightBuffer);
        // 顶点坐标数据准备
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
        // 顶点纹理坐标数据准备
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        // 顶点向量数据准备
        GLES20.glVertexAttribPointer(normalHandle, 4, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);
        // 启用顶点位置、纹理坐标数据
        GLES20.glEnableVertexAttribArray(positionHandle);
        // The uniforms above read MatrixUtils.eyeBuffer and lightBuffer, so setCamera and
        // setLightLocation must have run first. Strides 12 and 8 are three and two tightly packed
        // floats.
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glEnableVertexAttribArray(normalHandle);
        //绑定纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        // The sampler uniform is set to 0 to match GL_TEXTURE0, where texId was just bound.
        GLES20.glUniform1i(textureHandle, 0);
        // 绘制加载的图形
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
    }

    /**
     * 生成纹理数组的方法
     */
    public float[] createTexCoords(int azimuth, int topBottom) {
        // Each cell needs six UV pairs of two floats. For 72 by 36 that is 31104 floats.
        float[] coords = new float[azimuth * topBottom * 6 * 2];
        float dx = 1.0f / azimuth;
        float dy = 1.0f / topBottom;
        int count = 0; //辅助变量
        for (int i = 0; i < topBottom; i++) {// 垂直方向角度从上到下
            for (int j = 0; j < azimuth; j++) {// 水平方向角度从0-360度
                float s = j * dx;
                // t grows from 0 at the top band to 1 at the bottom, following the latitude loop
                // from 90 downward. For example, i = 18 gives t = 0.5 at the equator.
                float t = i * dy;
                coords[count++] = s;
                coords[count++] = t;

                coords[count++] = s;
                coords[count++] = t + dy;

                coords[count++] = s + dx;
                coords[count++] = t;


                coords[count++] = s + dx;
                coords[count++] = t;

                coords[count++] = s;
                coords[count++] = t + dy;

                coords[count++] = s + dx;
                coords[count++] = t + dy;
            }
        }
        // count ends exactly at coords.length, because each cell writes 12 entries.
        return coords;
    }

}
