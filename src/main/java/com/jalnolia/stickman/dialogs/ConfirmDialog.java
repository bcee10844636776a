/*
 * Uses the confirm layout; OK and the inherited close button both just close it, and setContont
 * fills the content label.
 */
package com.jalnolia.stickman.dialogs;

/** A message with an OK button that closes it. */
public class ConfirmDialog extends BaseDialog {

	public ConfirmDialog() {
		super("confirm");
		onClick("btn_ok", new Runnable() {
			@Override
			public void run() {
				close();
			}
		});
	}

	public void setContont(String text) {
		setText("content", text);
	}
}
