/*
 * A ClickListener that shrinks the listened actor to 0.9 on an accepted press and restores scale 1
 * on release. It also records whether the release counts as a click.
 */
package com.jalnolia.utils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Press feedback for a button: it shrinks while held. */
public class UIButtonListener extends ClickListener {
	/** True after a touch up inside the actor that went down on it. */
	protected boolean isTouched;

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Cleared on every press, so a rejected press never leaves an earlier click flagged.
		isTouched = false;
		if (!super.touchDown(event, x, y, pointer, button)) {
			return false;
		}
		event.getListenerActor().setScale(0.9f);
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// Computed before super.touchUp because the base class clears its pressed state there.
		isTouched = isPressed() && pointer == getPressedPointer() && isOver(event.getListenerActor(), x, y);
		event.getListenerActor().setScale(1);
		super.touchUp(event, x, y, pointer, button);
	}
}
