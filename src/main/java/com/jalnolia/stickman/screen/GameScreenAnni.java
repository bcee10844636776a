/*
 * Adds a fuel warning to the game screen. Before each frame, while a run is in progress, the
 * "oil_remind" actor blinks when the fuel is below a quarter of the capacity. Otherwise it is
 * hidden and set back to full alpha.
 */
package com.jalnolia.stickman.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.jalnolia.stickman.GameHandle.GameState;
import com.jalnolia.stickman.StickManGame;
import com.jalnolia.stickman.objects.CheckPointUtil;

/** The game screen the game uses: adds the blinking low-fuel warning. */
public class GameScreenAnni extends GameScreen {
	Actor remind;

	public GameScreenAnni(StickManGame game) {
		super(game);
	}

	@Override
	public void show() {
		super.show();
		remind = findActor("oil_remind");
	}

	@Override
	public void render(float delta) {
		if (stage != null && handle.getState() == GameState.gaming) {
			boolean low = handle.getOil() < CheckPointUtil.capacity() / 4;
			if (!low) {
				endOilRemind();
			} else if (!remind.hasActions()) {
				remind.setVisible(true);
				remind.addAction(Actions.forever(Actions.sequence(Actions.alpha(0, .3f), Actions.alpha(1, .3f))));
			}
		}
		super.render(delta);
	}

	public void endOilRemind() {
		remind.clearActions();
		remind.setVisible(false);
		// Alpha goes back to 1 because clearing the loop can stop it mid-fade, which would leave
		// the warning faded the next time it is shown.
		remind.getColor().a = 1;
	}
}
