/*
 * Creates an external OES texture in the current GL context and wraps it in a SurfaceTexture and a
 * Surface, so a producer such as a camera preview can stream frames into it. The constructor must
 * run on a thread with a current context, because it generates and configures the texture there.
 * For each frame, updateTexture (or direct use of the SurfaceTexture) latches the newest image
 * into the texture and copies its transform matrix. release frees the texture, then the
 * SurfaceTexture and the Surface.
 */
package com.youku.laifeng.facetime.capture.opengl;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.view.Surface;

import com.youku.laifeng.capture.opengl.GlCommonUtil;

import javax.microedition.khronos.opengles.GL10;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GlTextureSurface {
    /**
     * -1 marks that there is no texture; releaseTextureId relies on it to delete the texture at
     * most once.
     */
    private int mSurfaceTextureId = -1;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    public GlTextureSurface() {
        setup();
    }

    public Surface getSurface() {
        return mSurface;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }
    //SurfaceTexture唯一识别的纹理ID
    public int getTextureId() {
        return mSurfaceTextureId;
    }

    /**
     * 调接口更新纹理，并且得到转换矩阵，shader 中使用的是此矩阵变换
     */
    public void updateTexture(final float[] texMtx) {
        //Adjust to Texture Coordinates
        mSurfaceTexture.updateTexImage();

        //Surface Transform Matrix
        mSurfaceTexture.getTransformMatrix(texMtx);
    }

    /**
     * The texture must exist before the SurfaceTexture, whose constructor takes its name. The
     * first checkGlError surfaces any error left by earlier GL calls so it is not blamed on this
     * setup.
     */
    private void setup() {
        //纹理句柄容器
        int[] textures = new int[1];

        //检查历史中可能就存在的OpenGl错误
        GlCommonUtil.checkGlError("glBindTexture mTextureID");
        //初使化纹理
        GLES20.glGenTextures(1, textures, 0);
        mSurfaceTextureId = textures[0];
        // External OES target, the kind of texture a SurfaceTexture writes into; the parameters
        // below apply to whichever texture is bound here.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mSurfaceTextureId);

        //受限于GPU能力和内存的大小，只能加载有限像素的图片，但是需要全屏复杂，必然就将xy方向小的图片拉伸，
        //或者是大图压缩，这些地方就需要纹理过滤模式去处理了，GL_TEXTURE_MIN_FILTER,GL_TEXTURE_MAG_FILTER一般是要设置的
        //GL_LINEAR(线性)或T(GL_NEAREST临近颜色)处理 - 它们定义了当被显示的像素大于或者小于纹理的原始尺寸时的行为
        //线性处理会获得更平滑的效果,邻近处理则会使纹理更像素化.一般需要GL_LINEAR处理使输出更平滑.

        //视口与视角大小与实际大小不同时，纹理尺寸没正好，固然需要相应缩小或者放大。glTexParameterf指令被调用时候，
        //在纹理被缩小或者变大时候，OpenGl处理的相应的规则,GL_TEXTURE_MAG_FILTER模式下，GL_LINEAR是使用双线性插值算法选择
        //出邻近4个交近中心纹理点的输入进行插值，得到一个平均输出

        //注意的是贴图时，贴图和多边形没有完全纹理映射中就存在这些问题，它分为两个过程，第一个是贴图和多边形的大小匹配，第二个是当贴图的
        //分辨率和视点有关系时，还要考虑放大缩小贴图线性插值，是采用就近，线性还是临近mipmap

        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        //GL_TEXTURE_WRAP[S|T]:	两个模式下的x，y轴的不同处理；
        // GL_CLAMP_TO_EDGE 定义了当伸展的没有边界的纹理贴一个多边形表面时，纹理边界的情况。GL_CLAMP_TO_EDGE告诉OpenGL只需要简单的把纹理边缘和顶点拉伸到填充剩下的空间。否则，将会出现黑色的边线
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        // Checks the generate, bind and parameter calls above as one group.
        GlCommonUtil.checkGlError("glTexParameter");

        //SurfaceTexture是Android中的一个类，作用就相当于一个中介.Android中视频预览是通过SurfaceView来完成的。
        //但SurfaceView不能进行Opengl渲染与缩放等操作。所以需要利用SurfaceTexture来创建一个纹理Texture，然后利用这个Texture实例化一个SurfaceTexture。
        //通过SurfaceTexture实例化一个Surface，最后调用Camera的setPreviewSurface()或setPreviewTexture()来把要预览的信息传输出来。
        mSurfaceTexture = new SurfaceTexture(mSurfaceTextureId);
        //Android显示区域的基础单位，也就是说Surface是最终数据显示直接面对的地方
        mSurface = new Surface(mSurfaceTexture);
    }

    /**
     * The listener fires when the producer queues a new frame; it does not latch the frame, so
     * updateTexImage must still be called.
     */
    public void setFrameAvailableListener(
            SurfaceTexture.OnFrameAvailableListener listener) {
        mSurfaceTexture.setOnFrameAvailableListener(listener);
    }

    private void releaseTextureId() {
        if (mSurfaceTextureId != -1) {
            GlCommonUtil.deleteGLTexture(mSurfaceTextureId);
            mSurfaceTextureId = -1;
        }
    }

    /**
     * Deleting the GL texture needs the same context to be current. The SurfaceTexture and Surface
     * fields stay set, so the object cannot be reused after this.
     */
    public void release() {
        releaseTextureId();
        mSurfaceTexture.release();
        mSurface.release();
    }
}
