/*
 * Makes a button for one key binding that shows a key's name and keeps that key's numeric code in
 * its component name. The first mouse press arms it: the text is wrapped in "> <", it takes focus,
 * and every other binding in OptionMenu is disarmed. The next key press while armed stores the new
 * key and disarms it. OptionMenu reads the binding back by parsing the name.
 */
package com.velrolix.menu;

import com.velrolix.Window;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class ControlButton extends CustomButton implements KeyListener, MouseListener{
	/**
	 * True while this button is waiting for a key. Other bindings' handlers also reset it through
	 * OptionMenu.
	 */
	public boolean pressed;
	
	public ControlButton(int keycode) {
		super(KeyEvent.getKeyText(keycode));
		setName(Integer.toString(keycode));
		setFocusable(true);
		// The width is fixed at 150; the height is taken from the second shared button image, so
		// Window.buttons must be loaded first.
		setPreferredSize(new Dimension(150, Window.buttons[1].getHeight()));
		setMaximumSize(new Dimension(150, Window.buttons[1].getHeight()));
		// Removes the mouse listener at index 1, so only the handlers below react to presses. This
		// needs at least two listeners registered after the superclass constructor, or the array
		// index throws.
		removeMouseListener(getMouseListeners()[1]);
		addKeyListener(this);
		addMouseListener(this);
	}
	
	@Override
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		g.setColor(Color.BLACK);
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Keys are ignored unless armed. Dropping focusability after a capture lets later key
		// presses go elsewhere.
		if(pressed){
			setFocusable(false);
			setText(KeyEvent.getKeyText(e.getKeyCode()));
			// The name holds the key code in decimal, which is what mousePressed and OptionMenu
			// parse back with Integer.parseInt.
			setName(Integer.toString(e.getKeyCode()));
			pressed = false;
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyTyped(KeyEvent e) {}
	@Override
	public void mouseClicked(MouseEvent e) {}
	@Override
	public void mouseEntered(MouseEvent e) {
		setForeground(Color.YELLOW);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		setForeground(Color.WHITE);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		Window.soundlib.playSound("click");
		// Restores the plain text of all five bindings from their stored codes. That clears any
		// other armed "> <" marker, so only one binding is armed at a time.
		if(!pressed){
			OptionMenu.left.setText(KeyEvent.getKeyText(Integer.parseInt(OptionMenu.left.getName())));
			OptionMenu.right.setText(KeyEvent.getKeyText(Integer.parseInt(OptionMenu.right.getName())));
			OptionMenu.jump.setText(KeyEvent.getKeyText(Integer.parseInt(OptionMenu.jump.getName())));
			OptionMenu.inventory.setText(KeyEvent.getKeyText(Integer.parseInt(OptionMenu.inventory.getName())));
			OptionMenu.respawn.setText(KeyEvent.getKeyText(Integer.parseInt(OptionMenu.respawn.getName())));
			
			OptionMenu.left.pressed = false;
			OptionMenu.right.pressed = false;
			OptionMenu.jump.pressed = false;
			OptionMenu.inventory.pressed = false;
			OptionMenu.respawn.pressed = false;
			
			setText("> " + getText() + " <");
			setFocusable(true);
			// Focus makes the next key press arrive at keyPressed on this button.
			requestFocus();
			pressed = true;
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {}
}
