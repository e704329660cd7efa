package com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.scene;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.velnenor.runtimeskinning.livewallpaperlib.attributes.InputChannel;
import com.velnenor.runtimeskinning.livewallpaperlib.attributes.TriggerType;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.RenderListener;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.SpriteTouchEvent;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.actions.CallbackListHolder;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.effects.SkinningController;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.modifiers.Modifier;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.render.scene.modifiers.ModifierScheduler;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.resources.ResourceEntry;
import com.velnenor.runtimeskinning.livewallpaperlib.openglwallpaper.resources.ResourceSet;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Dispatches the triggers of a scene and requests renders when it changes
 */
public class SceneRenderer implements ModifierScheduler {
	private final RenderListener									view;
	private boolean												created		= false;
	protected int												dirtyFlags;
	private final Map<TriggerType, SparseArray<List<Object>>>	startListeners	= new EnumMap<TriggerType, SparseArray<List<Object>>>(
																						TriggerType.class);
	private final Map<TriggerType, SparseArray<List<Object>>>	endListeners	= new EnumMap<TriggerType, SparseArray<List<Object>>>(
																						TriggerType.class);
	private final AttributeStore								store			= new AttributeStore();
	private final AnimationScheduler							scheduler;
	private final List<Modifier>								activeModifiers		= new ArrayList<Modifier>();
	private final SkinningController									input;
	private boolean												renderRequested;
	private float												lastTimeOfDay	= -1;

	/**
	 * @param view	The parent view
	 */
	public SceneRenderer(Context context, RenderListener view) {
		this.view = view;
		scheduler = new RenderTrigger(this);
		input = new AttributeListener(this, context);
	}

	/**
	 * Starts the input handling and fires the creation trigger the first time
	 */
	public void start() {
		input.start();

		if (!created) {
			created = true;
			fire(TriggerType.ON_CREATE);
		}
		checkSchedule();
	}

	/**
	 * Stops the input handling
	 */
	public void pause() {
		input.stop();
	}

	/**
	 * Sets the wallpaper scroll offset
	 * @param offset The offset
	 */
	public void setOffset(float offset) {
		input.setWallpaperOffset(offset);
	}

	/**
	 * Fires the end and start listeners of a trigger
	 * @param reason
	 */
	public void fire(TriggerType reason) {
		fireEnd(reason, 0);
		fireStart(reason, 0);
	}

	/**
	 * The touch location is stored before the triggers fire, so listeners see the new position.
	 */
	public void onTouch(TouchEvent evt) {
		input.setTouchLocation(evt);
		switch (evt.action) {
		case MotionEvent.ACTION_DOWN:
			fire(TriggerType.ON_SCREEN_TOUCH_DOWN);
			break;
		case MotionEvent.ACTION_UP:
			fire(TriggerType.ON_SCREEN_TOUCH_UP);
			break;
		}
	}

	public void onSpriteTouch(SpriteTouchEvent evt) {
		switch (evt.action) {
		case MotionEvent.ACTION_DOWN:
			fireEnd(TriggerType.ON_SPRITE_TOUCH_DOWN, evt.spriteId);
			fireStart(TriggerType.ON_SPRITE_TOUCH_DOWN, evt.spriteId);
			break;
		case MotionEvent.ACTION_UP:
			fireEnd(TriggerType.ON_SPRITE_TOUCH_UP, evt.spriteId);
			fireStart(TriggerType.ON_SPRITE_TOUCH_UP, evt.spriteId);
			break;
		}
	}

	/**
	 * Returns to the state before start, so the next start fires ON_CREATE again.
	 */
	public void reset() {
		pause();
		input.reset();
		store.invalidateEntries();
		startListeners.clear();
		endListeners.clear();
		created = false;
		dirtyFlags = 0;
		renderRequested = false;
		scheduler.stop();
		activeModifiers.clear();
	}

	/**
	 * Requests a render unless one is already pending
	 */
	protected void requestFrame() {
		// Coalesces requests until update clears the flag at the start of the next frame.
		if (!renderRequested) {
			renderRequested = true;
			view.requestRender();
		}
	}

	/**
	 * Starts processing a modifier and registers it
	 * @param modifier
	 */
	public void addModifier(final Modifier modifier) {
		activeModifiers.add(modifier);
		// The channel the modifier reads, if any, is switched on in the input controller.
		InputChannel attrib = modifier.peekValue(false);
		if (attrib != null) {
			input.enableChannel(attrib);
		}
		bindListeners(modifier);
	}

	/**
	 * Registers the triggers of an action
	 * @param action an action
	 */
	public void addAction(CallbackListHolder action) {
		bindListeners(action);
	}

	/**
	 * Enabled entries go to start listeners and the rest to end listeners, keyed by trigger type
	 * and then by each id; a set may be added once per id.
	 */
	private void bindListeners(final ResourceSet set) {
		for (ResourceEntry trigger : (List<ResourceEntry>) set.getTriggers()) {
			Map<TriggerType, SparseArray<List<Object>>> groupMap = trigger.start ? startListeners
					: endListeners;
			SparseArray<List<Object>> targetMap = groupMap.get(trigger.type);
			if (targetMap == null) {
				targetMap = new SparseArray<List<Object>>();
				groupMap.put(trigger.type, targetMap);
			}
			for (int id : trigger.ids) {
				List<Object> nodes = targetMap.get(id);
				if (nodes == null) {
					nodes = new ArrayList<Object>();
					targetMap.put(id, nodes);
				}
				nodes.add(set);
			}
		}
	}

	/**
	 * Enables all nodes registered for a trigger
	 * @param group	The trigger type
	 * @param id The sprite ID, if any
	 */
	private void fireStart(final TriggerType group, final int id) {
		SparseArray<List<Object>> groupMap = startListeners.get(group);
		if (groupMap == null) {
			return;
		}
		List<Object> nodes = groupMap.get(id);
		if (nodes == null) {
			return;
		}
		for (Object node : nodes) {
			((ResourceSet) node).load();
		}
		requestFrame();
	}

	/**
	 * Disables all nodes registered for a trigger
	 * @param trigger	The trigger type
	 * @param id The sprite ID, if any
	 */
	private void fireEnd(TriggerType trigger, int id) {
		SparseArray<List<Object>> groupMap = endListeners.get(trigger);
		if (groupMap == null) {
			return;
		}
		List<Object> nodes = groupMap.get(id);
		if (nodes == null) {
			return;
		}
		for (Object node : nodes) {
			((ResourceSet) node).unload();
		}
		requestFrame();
	}

	/**
	 * Restarts the input handling
	 */
	public void resume() {
		input.restart();
	}

	/**
	 * If stopping the scheduler dropped pending events, every active modifier is released at once
	 * and a frame is requested.
	 */
	private void checkSchedule() {
		if (scheduler.stop()) {
			for (Modifier modifier : activeModifiers) {
				modifier.onRelease();
			}
			requestFrame();
		}
	}

	public AttributeStore getStore() {
		return store;
	}

	/**
	 * Updates the attribute cache
	 */
	public void update() {
		// Cleared first so requests made during this frame are not swallowed.
		renderRequested = false;
		if (scheduler.hasPending()) {
			requestFrame();
		}
		// The dirty mask covers what was read last frame, and is set before the inputs notify
		// their changes. Inputs are written before the pending flags are taken, so this frame
		// sees their changes.
		dirtyFlags = store.pendingFlags;
		input.update(store);
		dirtyFlags = store.takePendingFlags();

		// Detect when the time of day jumps and refresh the schedule
		float timeOfDay = store.getFloat(InputChannel.TIME_OF_DAY);
		float timeError = timeOfDay-lastTimeOfDay;
		// A step above 0.0035 either way counts as a jump, such as a clock change, and the
		// schedule is rechecked.
		if (timeError < -0.0035f || timeError > 0.0035f) {
			checkSchedule();
		}
		lastTimeOfDay = timeOfDay;
	}

	@Override
	public void schedule(long delayMillis, Modifier node) {
		scheduler.schedule(delayMillis, node);
	}
}
