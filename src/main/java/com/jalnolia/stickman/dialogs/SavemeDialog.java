/*
 * Sets saved before closing when coins are spent, so the overridden close reports gameover only
 * for a dialog that was open and unpaid. Every other way out, including the countdown and
 * btn_close, ends in gameover. When coins are short, the store opens and the countdown stays
 * paused until resume is called.
 */
package com.jalnolia.stickman.dialogs;

import com.jalnolia.stickman.asset.Setting;

/**
 * Continue a failed run for coins (100 per saveme so far). The 5 s countdown stops while the store
 * is open; when it runs out, or on "no" or back, the run is over.
 */
public class SavemeDialog extends BaseDialog {
	SavemeDialogListener listener;
	int price;
	float left = 5;
	boolean waiting, saved;

	public SavemeDialog() {
		super("saveme");
		onClick("btn_yes", new Runnable() {
			@Override
			public void run() {
				if (Setting.getCoins() >= price) {
					Setting.addCoins(-price);
					saved = true;
					close();
					listener.sameme();
				} else {
					waiting = true;
					listener.showStoreDialog();
				}
			}
		});
		onClick("btn_no", new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
	}

	public void setSavemeTimes(int times) {
		// E.g. the third saveme costs 300; call this before showing so both labels are correct.
		price = 100 * times;
		update();
	}

	public void setSavemeDialogListener(SavemeDialogListener listener) {
		this.listener = listener;
	}

	public void resume() {
		waiting = false;
	}

	public void update() {
		setText("price", "Continue for " + price + " coins");
		setText("coins", "You have " + Setting.getCoins());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!waiting) {
			left -= delta;
			// Ceil shows 5 during the first second, and the clamp keeps the label from reading
			// below 0.
			setText("time", String.valueOf((int) Math.ceil(Math.max(left, 0))));
			if (left <= 0) {
				close();
			}
		}
	}

	@Override
	public void close() {
		boolean open = getParent() != null;
		super.close();
		if (open && !saved) {
			listener.gameover();
		}
	}

	public interface SavemeDialogListener {
		void showStoreDialog();

		void sameme();

		void gameover();
	}
}
