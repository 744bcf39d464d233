package com.velrolix.input;

import com.velrolix.entities.Player;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Keys held down while the game panel loses focus never send their release, so the movement flags
 * are cleared here.
 */
public class FocusInputHandler implements FocusListener {
	private Player player;
	
	public FocusInputHandler(Player player) {
		this.player = player;
	}
	
	@Override
	public void focusGained(FocusEvent e) {
		
	}
	
	@Override
	public void focusLost(FocusEvent e) {
		player.setLeft(false);
		player.setRight(false);
		player.setUp(false);
	}
}
