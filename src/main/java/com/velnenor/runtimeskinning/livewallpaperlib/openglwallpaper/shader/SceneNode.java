package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.shader;

import android.opengl.Matrix;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.PropertyType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.WallpaperRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.AttributeStore;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.ChannelEntry;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneRenderer;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture.Cache;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.engine.scene.texture.CacheProvider;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.channels.Channel;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.channels.Invalidatable;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers.Modifier;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers.ModifierFactory;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.modifiers.ModifierScheduler;
import com.velnenor.runtimeskinning.livewallpaperlib.pool.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Represents a node in the scene tree.
 */
public class SceneNode implements Invalidatable {

    /**
     * Uniform matrix data.
     */
    private final float[] localMatrix = new float[16];

    /**
     * Transformation cached from the renderer, or <code>null</code> when it
     * has to be computed again.
     */
    private float[] cachedMatrix = null;

    /**
     * Stored as a class field to avoid reallocating it for every iteration.
     */
    private final float[] worldMatrix = new float[16];

    /**
     * Identifier returned when picking this node, or <code>0</code> if the
     * node cannot be picked.
     */
    private final int id;

    /**
     * Local bounds used for checking if a point is inside the node or not.
     */
    private final SpriteData bounds;

    /**
     * Flag for indicating that the matrix needs rebuilding. Should be raised
     * by the input captures when things have been changed.
     *
     * @see #invalidate()
     * @see #updateMatrix()
     */
    private boolean dirty = true;

    /**
     * False while the scale is zero; such a node is neither drawn nor picked.
     */
    private boolean active = true;
    private final Channel xChannel;
    private final Channel yChannel;
    private final Channel rotationChannel;
    private final Channel scaleChannel;
    private final Channel alphaChannel;

    /**
     * Input entry for the channels the active modifiers depend on, or
     * <code>null</code> when it has to be looked up again.
     */
    protected ChannelEntry programState;

    /**
     * Array of sub-nodes. These should be evaluated before any operations
     * on this node.
     */
    private final SceneNode[] children;

    /**
     * True if this node or some node below it can be picked.
     */
    private final boolean pickable;

    /**
     * All the modifiers created for this node.
     */
    private Modifier[] programSources;

    /**
     * The active modifiers, or <code>null</code> when they have to be rebuilt.
     */
    protected Modifier[] programs;

    /**
     * Caches of the active modifiers, refreshed when the inputs change.
     */
    private Cache[] dirtyTargets;

    /**
     * Receives the updates of the modifiers.
     */
    protected final ModifierScheduler scheduler;

    /**
     * Last counter value read from {@link #programState}, or <code>-1</code>
     * to force a refresh.
     */
    protected int programKey = -1;

    /**
     * Attribute store for handling our inputs.
     */
    protected final AttributeStore store;

    public SceneNode(int id, SpriteData bounds, float[] loc, float rot,
                     float scl, float alpha, SceneNode[] children, SceneRenderer sceneRenderer) {
        this.id = id;
        this.bounds = bounds;
        this.scheduler = sceneRenderer;
        this.store = sceneRenderer.getStore();
        this.xChannel = new Channel(loc[0], this);
        this.yChannel = new Channel(loc[1], this);
        this.rotationChannel = new Channel(rot, this);
        this.scaleChannel = new Channel(scl, this);
        // Created without an invalidation target, because alpha does not affect the matrix. It is
        // read on every draw instead.
        this.alphaChannel = new Channel(alpha);
        // A node built with scale 0 starts inactive.
        this.active = scl != 0;
        this.children = children != null ? children : new SceneNode[0];
        // A non-zero id makes the node pickable. Otherwise it counts as pickable if any child is,
        // so children must be built first.
        boolean pickable = id != 0;
        if (!pickable) {
            for (SceneNode child : this.children) {
                pickable |= child.pickable;
            }
        }
        this.pickable = pickable;
        this.programSources = new Modifier[0];
    }

    /**
     * Replaces every modifier of this node. A null list leaves it with none. The result keeps the
     * source order.
     */
    public List buildPrograms(List sources) {
        List result;
        if (sources == null) {
            programSources = new Modifier[0];
            result = Arrays.asList(programSources);
        } else {
            result = new ArrayList(sources.size());
            NodeCacheAccess values = new NodeCacheAccess(this);
            for (Object node : sources) {
                result.add(ModifierFactory.create(
                        (com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene.SceneNode) node, values));
            }
            programSources = (Modifier[]) result.toArray(new Modifier[result.size()]);
        }
        // The active modifiers are picked again from the new ones on the next draw or pick.
        programs = null;
        return result;
    }

    public CacheProvider getChannel(PropertyType type) {
        Channel result = null;
        switch (type) {
            case X:
                result = xChannel;
                break;
            case Y:
                result = yChannel;
                break;
            case ROTATION:
                result = rotationChannel;
                break;
            case SCALE:
                result = scaleChannel;
                break;
            case ALPHA:
                result = alphaChannel;
                break;
        }
        return result;
    }

    public void draw(WallpaperRenderer renderer, boolean forceUpdate) {
        prepare();

        // An alpha of 0 or less skips the whole subtree before the matrix is rebuilt. With
        // forceUpdate the cache is cleared, so the next visible draw recomputes it.
        float alphaValue = alphaChannel.getValue();
        if (alphaValue <= 0) {
            if (forceUpdate) {
                cachedMatrix = null;
            }
            // No rendering for alpha 0
            return;
        }

        updateMatrix();

        if (!active) {
            if (forceUpdate) {
                cachedMatrix = null;
            }
            return;
        }

        // When this node recomputes its transform, its children must recompute too, because their
        // cached results derive from it.
        final boolean forceUpdateSubNodes = forceUpdate || (cachedMatrix == null);
        if (forceUpdateSubNodes) {
            cachedMatrix = renderer.applyTransform(localMatrix, worldMatrix);
        } else {
            // Passing a null output reuses the cached result without storing a new one.
            renderer.applyTransform(cachedMatrix, null);
        }

        // An alpha of exactly 1 pushes nothing. The push and the pop below must stay paired.
        boolean hasNodeAlpha = alphaValue < 1;
        if (hasNodeAlpha) {
            renderer.pushAlpha(alphaValue);
        }

        applyBounds(renderer);

        drawChildren(renderer, forceUpdateSubNodes);
        // Reset only after the children have been drawn, so they draw inside this node's
        // transform.
        renderer.resetTransform();

        if (hasNodeAlpha) {
            renderer.popAlpha();
        }
    }

    /**
     * Static scratch arrays shared by all nodes. Recursion is fine because each call copies the
     * result into its local x and y before descending.
     */
    private static final float[] tmpMatrix = new float[16];
    private static final float[] tmpPoint = new float[4];

    public Integer pick(float x, float y) {
        Integer result = null;
        if (pickable) {
            prepare();
            updateMatrix();
            if (active) {
                // Maps the point into this node's local space using the inverse of the local
                // matrix.
                if (Matrix.invertM(tmpMatrix, 0, localMatrix, 0)) {
                    tmpPoint[0] = x;
                    tmpPoint[1] = y;
                    tmpPoint[2] = 0;
                    tmpPoint[3] = 1;

                    Matrix.multiplyMV(tmpPoint, 0, tmpMatrix, 0, tmpPoint, 0);
                    x = tmpPoint[0];
                    y = tmpPoint[1];
                    // Children are tested last to first, so the one drawn last wins. This node is
                    // hit only if no child is.
                    for (int i = children.length - 1; i >= 0; i--) {
                        result = children[i].pick(x, y);
                        if (result != null) {
                            return result;
                        }
                    }

                    if (hitTestLocal(x, y)) {
                        return id;
                    }
                } else {
                    Logger.logDebug("Could not invert transform");
                }
            }
        }
        return result;
    }

    /**
     * Called every time before draw/pick.
     */
    private void prepare() {

        // Rebuild the structures
        Modifier[] localPrograms = programs;
        // Rebuilds the active modifier list, de-duplicating their caches through the set. Clearing
        // programState forces the input mask to be recomputed.
        if (localPrograms == null) {
            final List activePrograms = new ArrayList(programSources.length);
            final Set dirtyTargets = new HashSet();
            for (Modifier program : programSources) {
                if (program.isActive()) {
                    activePrograms.add(program);
                    dirtyTargets.add(program.getConfig());
                }
            }
            localPrograms = (Modifier[]) activePrograms.toArray(new Modifier[activePrograms.size()]);
            programs = localPrograms;
            this.dirtyTargets = (Cache[]) dirtyTargets.toArray(new Cache[dirtyTargets.size()]);
            programState = null;
        }

        if (programState == null) {
            // Update the inputs to our internal channels
            int mask = 0;
            for (Modifier program : localPrograms) {
                InputChannel channel = program.peekValue(true);
                if (channel != null) {
                    mask |= channel.mask;
                }
            }
            programState = store.getEntry(mask);
            // -1 never equals a counter value, so the update below always runs after a new entry
            // is fetched.
            programKey = -1;
        }

        // If something has changed, we should update
        final int nextKey = programState.readCounter();
        // A changed counter means the inputs changed. Modifiers update first, then their caches
        // tick.
        if (programKey != nextKey) {
            programKey = nextKey;

            // Propagate inputs into this shader tree
            for (Modifier program : localPrograms) {
                program.update();
            }

            // Also propagate dirty flag for renderer
            for (Cache config : dirtyTargets) {
                config.tick();
            }
        }
    }

    /**
     * Sets the dirty flag, which means that the matrix rebuilds during the
     * next draw operation.
     */
    @Override
    public void invalidate() {
        dirty = true;
    }

    protected void applyBounds(WallpaperRenderer renderer) {
        if (bounds != null) {
            renderer.drawItem(bounds);
        }
    }

    protected void drawChildren(WallpaperRenderer renderer, boolean forceUpdate) {
        for (SceneNode child : children) {
            child.draw(renderer, forceUpdate);
        }
    }

    protected boolean hitTestLocal(float x, float y) {
        if (bounds != null && id != 0) {
            // The unit square is centred on the origin and divided by the bounds scale. For
            // example, a scale of (2, 2) accepts -1..1 on both axes.
            float[] scale = bounds.getScale();
            x /= scale[0];
            y /= scale[1];
            return inUnitSquare(x, y);
        }
        return false;
    }

    /**
     * Updates the matrix if the {@link #dirty} flag is <code>true</code>.
     *
     * @see #invalidate()
     */
    private void updateMatrix() {
        // With scale 0 the matrix is left unchanged and the node becomes inactive until a later
        // invalidation.
        if (dirty) {
            dirty = false;
            float scale = scaleChannel.getValue();
            if (scale == 0) {
                active = false;
                return;
            }
            active = true;
            final float[] matrix = localMatrix;
            // Column-major matrix with the translation in elements 12 and 13. The z axis stays
            // identity.
            matrix[1] = 0;
            matrix[2] = 0;
            matrix[3] = 0;
            matrix[4] = 0;
            matrix[6] = 0;
            matrix[7] = 0;

            /** [0]  right.x,    up.x,    dir.x,   (pos.x)
             * [1]  right.y,    up.y,    dir.y,   (pos.y)
             * [2]  right.z,    up.z,    dir.z,   (pos.z)
             * [3]      0,          0,        0,       1
             */
            matrix[8] = 0;
            matrix[9] = 0;
            matrix[10] = 1;
            matrix[11] = 0;
            matrix[12] = xChannel.getValue();
            matrix[13] = yChannel.getValue();
            matrix[14] = 0;
            matrix[15] = 1;
            float rotation = rotationChannel.getValue();
            if (rotation != 0) {
                // rotateM multiplies in place, so the diagonal is reset to identity first. Scaling
                // comes after rotation, giving translate * rotate * scale.
                matrix[0] = 1;
                matrix[5] = 1;
                Matrix.rotateM(matrix, 0, rotation, 0, 0, 1);
                if (scale != 1.0f) {
                    Matrix.scaleM(matrix, 0, scale, scale, 1);
                }
            } else {
                matrix[0] = scale;
                matrix[5] = scale;
            }
            // A rebuilt local matrix invalidates the transform cached from the renderer.
            cachedMatrix = null;
        }
    }

    protected boolean inUnitSquare(float x, float y) {
        return (x >= -0.5f) && (x <= 0.5f) && (y >= -0.5f) && (y <= 0.5f);
    }
}
