/*
 * Maps btn_buy0..2 to product ids 0..2 through the captured loop index. The sale button is shown
 * or hidden from Setting.showLimitSale only when the dialog is built.
 */
package com.jalnolia.stickman.dialogs;

import com.jalnolia.stickman.asset.Setting;

/** Three coin packs bought through the platform, and the limit sale while it runs. */
public class StoreDialog extends BaseDialog {
	StoreDialogListener listener;

	public StoreDialog() {
		super("store");
		for (int i = 0; i < 3; i++) {
			// A final copy is needed for the anonymous class, since the loop variable itself can't
			// be captured.
			final int id = i;
			onClick("btn_buy" + i, new Runnable() {
				@Override
				public void run() {
					buy(new Runnable() {
						@Override
						public void run() {
							listener.buy(id);
						}
					});
				}
			});
		}
		findActor("btn_sale").setVisible(Setting.showLimitSale);
		onClick("btn_sale", new Runnable() {
			@Override
			public void run() {
				listener.showLimitSale();
			}
		});
	}

	public void setStoreDialogListener(StoreDialogListener listener) {
		this.listener = listener;
	}

	public interface StoreDialogListener {
		void buy(int productID);

		void showLimitSale();
	}
}
