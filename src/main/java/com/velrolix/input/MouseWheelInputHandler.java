/*
 * Shifts the toolbar's current slot by the wheel rotation, wrapping around both ends of the slot
 * range.
 */
package com.velrolix.input;

import com.velrolix.Main;
import com.velrolix.gui.QuickBar;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class MouseWheelInputHandler implements MouseWheelListener {
	private QuickBar toolbar;
	
	public MouseWheelInputHandler(QuickBar toolbar) {
		this.toolbar = toolbar;
	}
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		int moves = e.getWheelRotation();
		int slot = (toolbar.getCurSlot() + moves) % Main.TOOLBAR_SLOTS;
		// Java's % keeps the sign, so scrolling back from slot 0 gives -1, which maps to
		// TOOLBAR_SLOTS - 1.
		slot = (slot<0) ? (Main.TOOLBAR_SLOTS - Math.abs(slot)) : slot;
		toolbar.setCurSlot(slot);
	}
}
