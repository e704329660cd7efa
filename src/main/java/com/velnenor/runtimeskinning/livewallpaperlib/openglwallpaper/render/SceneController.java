package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.ActionType;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.TriggerType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader.TextureCache;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.Binding;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.actions.CallbackListHolder;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.actions.UriAction;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.actions.WallpaperActions;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.resources.ResourceEntry;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers.Modifier;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound.Playable;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.sound.SoundManager;
import com.velnenor.runtimeskinning.livewallpaperlib.pool.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Handles drawcalls to the screen
 */
public abstract class SceneController {

    private final SceneRenderer sceneRenderer;
    private final WallpaperRenderer renderer;
    private final SoundManager soundManager;
    private final DisplayLimits limits;
    private final RenderListener listener;
    private final TextureCache textureCache;
    private final UrlLoader urlLoader;
    private LayerSet activeLayout;
    private TransformState displayState;
    private DelayTimer transitionTimer;
    /** List of layers to load when set */
    private List pendingLayers;
    /** List of layers we think are already loaded */
    private List loadedLayers;
    private final Context context;
    private int screenDensity;

    public SceneController(Context context, TextureCache textureCache, SceneRenderer sceneRenderer,
            SoundManager soundManager, RenderListener listener, DisplayLimits limits,
            WallpaperRenderer renderer, UrlLoader urlLoader) {
        this.context = context;
        this.textureCache = textureCache;
        this.sceneRenderer = sceneRenderer;
        this.soundManager = soundManager;
        this.listener = listener;
        this.limits = limits;
        this.renderer = renderer;
        this.urlLoader = urlLoader;
        // The controller's own state tracks display changes to decide when the camera is
        // recomputed.
        displayState = new TransformState(Objects.requireNonNull(this.limits));
    }

    /**
     * Sets up the next layer list to load
     */
    public synchronized void setLayers(List list) {
        // Only noted here; the layers are loaded on the next draw on the render thread.
        pendingLayers = list;

        // Force-reload layers when the screen density changes
        WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        if (screenDensity != densityDpi) {
            screenDensity = densityDpi;
            // Clearing the loaded list makes the next draw reload even an equal layer list at the
            // new density.
            loadedLayers = null;
        }
    }

    /**
     * Draws the wallpaper scene
     *
     * @return true if layers were drawn
     */
    public boolean draw(boolean clearScreen) {

        // Update before drawing.
        sceneRenderer.update();

        // Check for new layer.
        List localValue;
        // Taken once, under the lock, so a list set during this draw is kept for the next one.
        synchronized (this) {
            localValue = pendingLayers;
            pendingLayers = null;
        }
        if (localValue != null) {
            // Ignore if we already have that list
            if (!localValue.equals(loadedLayers)) {
                // Update scene resources.
                if (transitionTimer != null) {
                    // The shown layout stays until the new one is ready; its out transition
                    // starts again then.
                    transitionTimer.reset();
                }

                // A new layer set replaces any layout still loading.
                activeLayout = new LayerSet(context, textureCache, limits, listener, localValue, sceneRenderer);
                loadedLayers = localValue;
            }
        }

        // The viewport and camera are recalculated only after the display changes.
        if (displayState.hasChanged()) {
            //Manage camera perspective when the viewport changes.
            int[] sceneSize = limits.getSize();
            // This call will reset the view port.
            renderer.setViewport(0, 0, sceneSize[0], sceneSize[1]);

            // Set the camera to the calculated size.
            renderer.setCamera(limits.getRect(),
                    0f, 0f, -1f,//camera position
                    0f, 0f, 0f,//camera direction
                    0f, -1f, 0f,//camera up vector (Y axis points down)
                    0.1f, 100f);
        }

        if (activeLayout != null) {

            // Check for updates.
            LayoutResult ready = activeLayout.getLayout();
            // Do transition.
            if (ready != null) {
                // With no current scene the new layout starts at once, without an outgoing
                // transition.
                if (transitionTimer == null) {
                    startLayout(ready);
                } else if (!transitionTimer.isStarted()) {
                    // The first pass with a new layout fires the out trigger and starts the delay;
                    // the return value is ignored because that first call only sets the start
                    // time.
                    sceneRenderer.fire(TriggerType.ON_LAYOUT_TRANSITION_OUT);
                    transitionTimer.hasElapsed();
                } else if (transitionTimer.hasElapsed()) {
                    startLayout(ready);
                }
            }
            // Keep rendering while the layout is loading.
            listener.requestRender();
        } else {
            // Upload pending textures
            textureCache.uploadPending(listener);
        }

        // Anything to draw?
        boolean switched = false;
        if (transitionTimer != null) {
            // Clear the earlier drawn content if requested.
            if (clearScreen) {
                renderer.clearScreen();
            }

            transitionTimer.drawLayers(renderer);
            switched = true;
        }

        return switched;
    }

    private void startLayout(LayoutResult ready) {
        transitionTimer = ready.timer;
        // Pushed and never popped here, so the layout's alpha stays under everything drawn later.
        renderer.pushAlpha(ready.alpha);

        // Release all listeners.
        sceneRenderer.reset();

        // Add listeners for all event types.
        List<Binding> bindings = ready.layerSet.getBindings();
        // Init all sounds so that they are ready.
        Set<String> sounds = new HashSet<String>();
        for (Binding binding : bindings) {
            if (binding.type == ActionType.SOUND) {
                sounds.add(binding.name);
            }
        }
        // Sounds are loaded before the actions are built so createAction can find them by name.
        soundManager.updateSounds(context, sounds);

        // Reset all sounds.
        for (Playable p : (List<Playable>) soundManager.getSoundList()) {
            p.stop();
        }

        for (Binding binding : bindings) {
            CallbackListHolder action = createAction(binding);
            if (action != null) {
                sceneRenderer.addAction(action);
            }
        }

        // Add the children of every layer as nodes.
        for (RenderLayer layer : transitionTimer.getLayers()) {
            for (Modifier mod : (List<Modifier>) layer.getChildren()) {
                sceneRenderer.addModifier(mod);
            }
        }

        onLayoutReady();

        // Cleanup local reference.
        activeLayout = null;

        // update active texture ids.
        textureCache.evictUnused(ready.layerSet.getTiles());
    }

    private CallbackListHolder createAction(Binding binding) {

        CallbackListHolder action = null;
        switch (binding.type) {
            case URL:
                // Parse the URL.
                Uri uri = Uri.parse(binding.name);
                // Init the action.
                action = new UriAction(uri, urlLoader);
                break;
            case SOUND:
                Playable sound = soundManager.getSound(binding.name);
                // A missing sound skips the binding instead of failing the whole layout.
                if (sound == null) {
                    Logger.logDebug("Missing sound for " + binding.name);
                    break;
                }
                action = new WallpaperActions(sound);
                break;
        }

        if (action != null) {
            // Register all listeners for the action being configured.
            for (ResourceEntry e : (List<ResourceEntry>) binding.triggers) {
                action.addTrigger(e);
            }
        }
        return action;
    }

    /**
     * Adjust the input layer based on the list
     */
    public void resolveTouch(TouchEvent e) {
        // Ignore ACTION_UP events
        if (transitionTimer != null && e.spriteId == 0 && e.action != MotionEvent.ACTION_UP) {
            e.spriteId = transitionTimer.pickSprite(e.x, e.y);
        }
    }

    /** Notification of a completed swap */
    protected abstract void onLayoutReady();
}
