package com.velrolix.input;

import com.velrolix.entities.Player;
import com.velrolix.gui.PaintPanel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Tracks the cursor for the player and for the inventory highlight.
 */
public class MouseMotionInputHandler implements MouseMotionListener {
	private Player player;
	
	public MouseMotionInputHandler(Player player) {
		this.player = player;
	}
	
	@Override
	public void mouseDragged(MouseEvent e) {
		// set the mouse position and check to see if it should be highlighted or not
		if(!((PaintPanel)e.getSource()).isPaused())
			player.setMousePosition(e.getPoint());
		
		// The inventory highlight follows the cursor even while paused; only the player's mouse
		// position freezes.
		if(player.getInventory().isVisible())
			player.getInventory().checkSelectedSlot(e.getPoint());
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		// set the mouse position and check to see if it should be highlighted or not
		if(!((PaintPanel)e.getSource()).isPaused())
			player.setMousePosition(e.getPoint());
		
		if(player.getInventory().isVisible())
			player.getInventory().checkSelectedSlot(e.getPoint());
	}
}
