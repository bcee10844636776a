/*
 * Buys through BaseDialog.buy, so listeners refresh only if product 3 changed the coins. act
 * rewrites the time label every frame from the TimeHandle.
 */
package com.jalnolia.stickman.dialogs;

import com.jalnolia.utils.TimeHandle;

/** The limit sale offer (product 3) with its live countdown. */
public class LimitSaleDialog extends BaseDialog {
	LimitSaleDialogListener listener;
	TimeHandle timeHandle;

	public LimitSaleDialog() {
		super("limitsale");
		onClick("btn_buy", new Runnable() {
			@Override
			public void run() {
				buy(new Runnable() {
					@Override
					public void run() {
						// listener must be set before the buy button is tapped.
						listener.buy(3);
					}
				});
			}
		});
	}

	public void setStoreDialogListener(LimitSaleDialogListener listener) {
		this.listener = listener;
	}

	public void setTimeHandle(TimeHandle timeHandle) {
		this.timeHandle = timeHandle;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// With no TimeHandle, the label keeps its layout text.
		if (timeHandle != null) {
			setText("time", timeHandle.getInitTimeStr());
		}
	}

	public interface LimitSaleDialogListener {
		void buy(int id);
	}
}
