/*
 * Shows video in a see-through TextureView and drives a VideoRender through the surface's
 * lifecycle. Node id, position, mode and mute flag are kept in fields so they can be applied
 * whenever a render is attached, and setRender pushes them all before starting it. When the
 * surface becomes available, the view creates a render on first use or restarts the existing one,
 * then passes it the surface size. When the surface is destroyed, the render is released. Surface
 * events are also forwarded to an optional SurfaceListener, and the control methods do nothing
 * while no render exists.
 */
package com.garvotro.easycontrol.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import unnamed.AppLog;
import unnamed.VideoRender;

/**
 *  弹窗视频播放view
 */

public class PopVideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * Optional; each surface callback checks it for null before forwarding.
     */
    public SurfaceListener               listener;
    /**
     * Null until the first available surface or an explicit setRender call.
     */
    public VideoRender                   render;
    public int                           nodeInId        = 0;
    public int                           position;
    public int                           mode            = 0;
    /**
     * Stored so setRender can hand it to each new render. Setting it later does not reach a render
     * that is already attached.
     */
    public VideoRender.RenderFinishedListener renderFinishedListener;
    public boolean                            muted = true;
    public PopVideoPlayerView(Context context)
    {
        this(context, null);
    }

    public PopVideoPlayerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PopVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Non-opaque, so content behind the view shows through wherever no video is drawn.
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    public void release()
    {
        if (render != null) {
            render.release();
        }
    }

    public void pause()
    {
        if (render != null) {
            render.pause();
        }
    }



    public void resume()
    {
        if (render != null) {
            render.resume();
        }
    }

    public void start()
    {
        if (render != null) {
            render.start();
        }
    }

    /**
     * Stores the values and forwards them if a render exists. Note that render.setNodeParams takes
     * mode before position.
     */
    public void setNodeParams(int nodeInId, int position, int mode)
    {
        this.nodeInId = nodeInId;
        this.position = position;
        this.mode = mode;
        if (render != null) {
            render.setNodeParams(nodeInId, mode, position);
        }
    }

    /**
     * Works like setNodeParams but also updates and forwards the mute flag.
     */
    public void setPlaybackParams(int nodeInId, int position, int mode, boolean muted)
    {
        this.nodeInId = nodeInId;
        this.position = position;
        this.mode = mode;
        this.muted = muted;
        if (render != null) {
            render.setNodeParams(nodeInId, mode, position);
            render.setMuted(this.muted);
        }
    }

    public int getPosition()
    {
        return position;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        if(listener != null){
            listener.onSurfaceAvailable(width,height);
        }

        // The first surface builds and starts a render through setRender. A later surface restarts
        // the kept render, because release on destroy does not clear the field.
        if (render == null) {
            setRender(new VideoRender());
        }
        else {
            render.start();
        }
        // Runs after either branch, so render is non-null here.
        render.setSurfaceSize(width, height);
        AppLog.logInfo("PopVideoPlayerView", "视频控件初始化成功 当前nodeInId = " + nodeInId);
    }


    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        if(listener != null){
            listener.onSurfaceDestroyed();
        }
        // The render field stays set after release, so the next available surface calls start on
        // the same object.
        release();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
        if (listener != null) {
            listener.onSurfaceSizeChanged(width, height);
        }
        if (null != render) {
            render.setSurfaceSize(width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {
        if(listener != null){
            listener.onSurfaceUpdated();
        }
    }


    public void setListener(SurfaceListener l)
    {
        listener = l;
    }

    /**
     * Any previous render is released before it is replaced. The new render is attached and given
     * its node params, finish listener and mute flag before start is called.
     */
    public void setRender(VideoRender r)
    {
        if (render != null) {
            render.release();
        }
        render = r;
        render.attachTo(this);
        render.setNodeParams(nodeInId, mode, position);
        render.setListener(renderFinishedListener);
        render.setMuted(muted);
        render.start();
    }

    public void setRenderFinishedListener(VideoRender.RenderFinishedListener renderFinishedListener)
    {
        this.renderFinishedListener = renderFinishedListener;
    }

    public interface SurfaceListener {
        void onSurfaceAvailable(int width, int height);

        void onSurfaceSizeChanged(int width, int height);

        void onSurfaceDestroyed();

        void onSurfaceUpdated();
    }
}
