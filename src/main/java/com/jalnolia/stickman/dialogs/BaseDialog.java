/*
 * Serves as the base of every popup. The constructor inflates a CocoStudio layout with the shared
 * fonts and atlases and wires the close button. Subclasses then wire their own buttons by name
 * through onClick. show adds the dialog to a stage with a quick grow-and-fade-in, and close
 * removes it and notifies the DialogListeners. update passes refresh requests on to them, and buy
 * triggers update only when a purchase changed the coin count.
 */
package com.jalnolia.stickman.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.jalnolia.stickman.asset.Asset;
import com.jalnolia.stickman.asset.Setting;
import com.jalnolia.utils.UIButtonListener;

import java.util.Arrays;
import java.util.HashMap;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

/**
 * A dialog built from data/ui/<name>.json: an 800x480 panel with a dimmed backdrop ("dim") that
 * keeps touches from the screen below.
 */
public class BaseDialog extends Group {
	private final Array<DialogListener> listeners = new Array<DialogListener>();

	protected BaseDialog(String layoutName) {
		HashMap<String, BitmapFont> fonts = new HashMap<String, BitmapFont>();
		// Maps each layout font name to the font at the same index, so FONT_NAME and fonts must
		// line up.
		for (int i = 0; i < Asset.instance.fonts.length; i++) {
			fonts.put(Asset.FONT_NAME[i], Asset.instance.fonts[i]);
		}
		addActor(new CocoStudioUIEditor(Gdx.files.internal("data/ui/" + layoutName + ".json"), null, fonts, null,
				Arrays.asList(Asset.instance.ui, Asset.instance.vehicle, Asset.instance.bg)).createGroup());
		setSize(800, 480);
		setOrigin(400, 240);
		findActor("dim").getColor().a = 0.6f;
		findActor("dim").setTouchable(Touchable.enabled);
		// Every dialog's btn_close closes it; a layout without one is fine, because onClick skips
		// names it can't find.
		onClick("btn_close", new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
	}

	/** Runs the action when the named button is tapped (pressed and released on it). */
	protected void onClick(String name, final Runnable action) {
		Actor button = findActor(name);
		if (button == null) {
			return;
		}
		button.setTouchable(Touchable.enabled);
		button.addListener(new UIButtonListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					action.run();
				}
			}
		});
	}

	protected void setText(String name, String text) {
		((Label) findActor(name)).setText(text);
	}

	/** Runs the platform call and tells the listeners if it changed the coins (a paid purchase). */
	protected void buy(Runnable call) {
		int coins = Setting.getCoins();
		call.run();
		// E.g. 500 coins before and 1500 after triggers update(false); a purchase that hasn't
		// changed the coins by the time run returns refreshes nothing.
		if (coins != Setting.getCoins()) {
			update(false);
		}
	}

	public void show(Stage stage) {
		stage.addActor(this);
		// Starts at 80% size and fully transparent, then scales to full size and fades in together
		// over 0.15 s. The centred origin makes it grow from the middle.
		setScale(0.8f);
		getColor().a = 0;
		addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.15f), Actions.fadeIn(0.15f)));
	}

	/** Removes the dialog and tells every listener; closing a closed dialog does nothing. */
	public void close() {
		if (!remove()) {
			return;
		}
		for (int i = 0; i < listeners.size; i++) {
			listeners.get(i).close();
		}
	}

	public void update(boolean isShowKill) {
		for (int i = 0; i < listeners.size; i++) {
			listeners.get(i).update(isShowKill);
		}
	}

	public void addListener(DialogListener listener) {
		listeners.add(listener);
	}

	public interface DialogListener {
		void update(boolean isShowKill);

		void close();
	}

	public static class DialogAdapter implements DialogListener {
		@Override
		public void update(boolean isShowKill) {
		}

		@Override
		public void close() {
		}
	}
}
