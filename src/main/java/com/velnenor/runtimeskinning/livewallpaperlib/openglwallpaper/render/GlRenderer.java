package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.opengl.GLSurfaceView;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.TriggerType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.TextureCache;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound.SoundManager;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a list of frames on a GL surface: loads their scene, runs its inputs, triggers and
 * actions, and hands touches to it. Events queued from other threads run on the GL thread before
 * the next frame.
 */
public class GlRenderer extends WallpaperRenderer implements GLSurfaceView.Renderer {
    private final RenderListener listener;
    private final RunnableQueue queue = new RunnableQueue();
    private final DisplayLimits limits = new DisplayLimits();
    private final TextureCache textureCache = new TextureCache();
    private final SoundManager soundManager = new SoundManager();
    final SceneRenderer sceneRenderer;
    private final SceneController controller;
    private final Context context;
    private final LockReceiver lockReceiver = new LockReceiver(this);
    private boolean resumed;
    private boolean enabled;
    private boolean running;

    public GlRenderer(Context context, RenderListener listener) {
        this(context, listener, new UrlLoader(context), true);
    }

    public GlRenderer(Context context, RenderListener listener, UrlLoader urlLoader, boolean enabled) {
        this.context = context;
        this.listener = listener;
        this.enabled = enabled;
        sceneRenderer = new SceneRenderer(context, listener);
        controller = new RendererController(this, context, textureCache, sceneRenderer,
                soundManager, listener, limits, urlLoader);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered for the renderer's whole life; destroy unregisters it.
        context.registerReceiver(lockReceiver, filter);
    }

    /**
     * Runs the event on the GL thread before the next frame, and asks for that frame.
     */
    public void queueEvent(Runnable event) {
        queue.post(event);
        // Rendering is on demand, so without this the event would wait for an unrelated frame.
        listener.requestRender();
    }

    /**
     * Runs the queued events, then draws the current layout.
     *
     * @return true if layers were drawn
     */
    public boolean draw(boolean clear) {
        // Events run first, so the changes they make show in this frame.
        queue.runPending();
        return controller.draw(clear);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new surface can come with a new GL context, whose textures must be made again.
        requestReload();
        prepareTexture(100);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Also bumps the DisplayLimits version, so each TransformState sees the new size.
        limits.setSize(width, height);
        // Sources that depend on the display, such as tilt, read it again.
        sceneRenderer.resume();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The background clears the frame; a renderer drawn on top passes false instead.
        draw(true);
    }

    public void resume() {
        resumed = true;
        updateRunning();
    }

    public void pause() {
        resumed = false;
        updateRunning();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateRunning();
    }

    /**
     * The scene's inputs run and its sounds play only while the renderer is both resumed and
     * enabled.
     */
    private synchronized void updateRunning() {
        // Both are needed; e.g. resumed but disabled keeps sounds muted and the scene paused.
        boolean run = resumed && enabled;
        // Only a change acts, so repeated resume or pause calls do nothing.
        if (run != running) {
            running = run;
            soundManager.setMuted(!run);
            if (run) {
                // The start is queued to run on the GL thread, while pause runs on the caller's
                // thread.
                queueEvent(new SceneStartTask(this));
            } else {
                sceneRenderer.pause();
            }
        }
    }

    /**
     * Synchronized with updateRunning, so onLayoutReady sees a settled value.
     */
    synchronized boolean isRunning() {
        return running;
    }

    /**
     * Starts a new layout's scene, when running, and fires its in transition.
     */
    void onLayoutReady() {
        // While not running the scene is not started, but the in transition still fires.
        if (isRunning()) {
            sceneRenderer.start();
        }
        sceneRenderer.fire(TriggerType.ON_LAYOUT_TRANSITION_IN);
    }

    /**
     * Fires a trigger on the GL thread.
     */
    void fireLater(TriggerType trigger) {
        queueEvent(new TriggerTask(sceneRenderer, trigger));
    }

    /**
     * Gives the scene the touch, in fractions of the surface, and lets the shown layers pick the
     * sprite under it.
     */
    public void handleTouch(TouchEvent event) {
        int[] size = limits.getSize();
        // Divided by the size from DisplayLimits, which is 1 by 1 until the first
        // onSurfaceChanged.
        sceneRenderer.onTouch(new com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.TouchEvent(
                event.action, event.x / size[0], event.y / size[1]));
        controller.resolveTouch(event);
    }

    /**
     * Fires the sprite touch triggers of the sprite the touch picked.
     */
    public void sendTouch(TouchEvent event) {
        sceneRenderer.onSpriteTouch(new SpriteTouchEvent(event.action, event.spriteId));
    }

    /**
     * Sets the frames to show; they load on the next frame.
     */
    public void setSelectorItems(List frames) {
        // Only stored here; loading happens when draw runs.
        controller.setLayers(frames);
    }

    public void setOffset(float offset) {
        sceneRenderer.setOffset(offset);
    }

    /**
     * Releases the scene, its textures, its sounds and the receivers.
     */
    public void destroy() {
        // Paused first, so sounds mute and the scene stops before its parts are released.
        pause();
        // Unregistering twice throws, so destroy must run only once.
        context.unregisterReceiver(lockReceiver);
        sceneRenderer.reset();
        textureCache.release();
        soundManager.shutdown();
    }
}
