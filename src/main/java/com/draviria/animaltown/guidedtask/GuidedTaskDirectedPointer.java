/*
 * An arrow image that bounces toward a target actor. The constructor fixes which side of the
 * target the arrow sits on, and that side sets the image rotation, an offset and an endless
 * scale-and-move loop. attach places the container beside the anchor through the base class, then
 * shifts it by the offset. draw skips drawing while a PlaceableActor target is not loaded.
 */
package com.draviria.animaltown.guidedtask;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.draviria.animaltown.RelativePosition;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.Container;

class GuidedTaskDirectedPointer extends Container {
	private Actor pointerImage;
	private Action animationAction;
	private Actor  currentActor;
	private RelativePosition position=null;
	/**
	 * This extra shift is added after every base attach; RIGHTCENTER leaves both offsets at 0, and
	 * only LEFTCENTER sets yOffset.
	 */
	private float xOffset = 0;
	private float yOffset = 0;
	/**
	 * Each of the four steps in a loop lasts this long, so one full loop takes 1 second (4 ×
	 * 0.25).
	 */
	private static final float ARROW_ANIMATION_TIME = 0.25f;

	public GuidedTaskDirectedPointer(RelativePosition position) {
		super(UiAsset.GUIDED_TASK_DIRECTED_POINTER.getWidth(), UiAsset.GUIDED_TASK_DIRECTED_POINTER.getHeight());
		pointerImage = new TextureAssetImage(UiAsset.GUIDED_TASK_DIRECTED_POINTER.getAsset());
		add(pointerImage);
		setPosition(position);
	}
	
	private void setPosition(RelativePosition _position) {
		this.position = _position;
		
		// A side other than these four leaves animationAction null and both offsets at 0.
		switch (position)
		{
			case TOPCENTER:
				pointerImage.rotation = 90f;
				xOffset=width;
				// Each loop squeezes x scale to 0.6 and back, then moves 50 units out and 50 back,
				// so the net move per loop is zero and the arrow does not drift.
				animationAction = Forever.$(Sequence.$(ScaleTo.$(0.6f, 1f, ARROW_ANIMATION_TIME), ScaleTo.$(1f, 1f, ARROW_ANIMATION_TIME), MoveBy.$(0, 50f, ARROW_ANIMATION_TIME), MoveBy.$(0, -50f, ARROW_ANIMATION_TIME)));
				break;
			case BOTTOMCENTER:
				pointerImage.rotation = 270f;
				xOffset=width;
				animationAction = Forever.$(Sequence.$(ScaleTo.$(0.6f, 1f, ARROW_ANIMATION_TIME), ScaleTo.$(1f, 1f, ARROW_ANIMATION_TIME), MoveBy.$(0, -50f, ARROW_ANIMATION_TIME), MoveBy.$(0, 50f, ARROW_ANIMATION_TIME)));
				break;
			case LEFTCENTER:
				pointerImage.rotation = 180f;
				yOffset = height;
				xOffset=width;
				animationAction = Forever.$(Sequence.$(ScaleTo.$(0.6f, 1f, ARROW_ANIMATION_TIME), ScaleTo.$(1f, 1f, ARROW_ANIMATION_TIME), MoveBy.$(-50f, 0, ARROW_ANIMATION_TIME), MoveBy.$(50f, 0, ARROW_ANIMATION_TIME)));
				break;
			case RIGHTCENTER:
				// RIGHTCENTER keeps rotation 0 and adds no offset.
				animationAction = Forever.$(Sequence.$(ScaleTo.$(0.6f, 1f, ARROW_ANIMATION_TIME), ScaleTo.$(1f, 1f, ARROW_ANIMATION_TIME), MoveBy.$(50f, 0, ARROW_ANIMATION_TIME), MoveBy.$(-50f, 0, ARROW_ANIMATION_TIME)));
				break;
		}
	}
	
	public void attach(Actor anchor) {
		// The animation only starts on the first attach, so later calls for the same or another
		// actor do not stack actions.
		if (currentActor != anchor)
		{
			// The animation starts only when no actor has been attached before, so later calls for
			// the same or another actor do not stack actions.
			if (currentActor == null)
			{
				pointerImage.action(animationAction);
			}
			currentActor = anchor;
		}
		attach(anchor, position);
		// These offsets are added on top of where the base attach placed the container.
		this.x+=xOffset;
		this.y+=yOffset;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (currentActor instanceof PlaceableActor)
		{
			PlaceableActor pa = (PlaceableActor)currentActor;
			// Nothing is drawn until the target has loaded, so the arrow does not point at an
			// empty spot.
			if (!pa.isLoaded())
			{
				return;
			}
		}
		super.draw(batch, parentAlpha);
	}
}
