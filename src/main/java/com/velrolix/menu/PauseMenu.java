/*
 * Overlays the running game with a pause panel that shows the same shared key-binding buttons and
 * sliders as the options screen, plus Continue and End. Continue, or Escape while this panel has
 * focus, removes the panel from the game's PaintPanel, unpauses the game and gives it focus back.
 * End looks up the first PaintPanel in the content pane and shuts the session down according to
 * Game.type. It then shows the start menu.
 */
package com.velrolix.menu;

import com.velrolix.Game;
import com.velrolix.Window;
import com.velrolix.gui.PaintPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PauseMenu extends JPanel implements ActionListener, KeyListener {

	private Container contentPane;
	
	public PauseMenu(Container contentPane) {
		this.contentPane = contentPane;
		// Not opaque, so Swing does not fill the background and the game drawn beneath stays
		// visible around the controls.
		setOpaque(false);
		setBackground(new Color(0f, 0f, 0f, 0.5f));
		setForeground(new Color(0f, 0f, 0f, 0.5f));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createHorizontalGlue());
		
		CustomButton cont = new CustomButton("Continue");
		CustomButton end = new CustomButton("End");

		cont.addActionListener(this);
		end.addActionListener(this);

		JLabel header = new JLabel("Options");
		header.setAlignmentX(0.5f);
		header.setFont(new Font("Minecraft Regular", Font.PLAIN, 16));
		header.setForeground(Color.WHITE);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setOpaque(false);
		// Adding these static components here moves them out of whatever panel held them before,
		// since a component has only one parent.
		panel.add(OptionMenu.music);
		addSeperator(panel);
		panel.add(OptionMenu.sound);
		
		JPanel control = new JPanel();
		control.setLayout(new GridLayout(3, 4, 8, 8));
		// Three button heights plus two 8-pixel row gaps, the same sizing as the options grid.
		control.setPreferredSize(new Dimension(600, Window.buttons[1].getHeight()*3+16));
		control.setMaximumSize(new Dimension(600, Window.buttons[1].getHeight()*3+16));
		control.setSize(new Dimension(600, Window.buttons[1].getHeight()*3+16));
		control.setOpaque(false);
		addText("Left", control);
		control.add(OptionMenu.left);
		addText("Right", control);
		control.add(OptionMenu.right);
		addText("Jump", control);
		control.add(OptionMenu.jump);
		addText("Inventory", control);
		control.add(OptionMenu.inventory);
		addText("Respawn", control);
		control.add(OptionMenu.respawn);
		
		add(Box.createVerticalGlue());
		add(header);
		addSeperator(this);
		addSeperator(this);
		addSeperator(this);
		addSeperator(this);
		addSeperator(this);
		addSeperator(this);
		add(control);
		addSeperator(this);
		addSeperator(this);
		addSeperator(this);
		addText("Change Slot - 1-9, Mouse Wheel");
		addSeperator(this);
		addText("Place Block - Right Mouse Click");
		addSeperator(this);
		addText("Destroy Block - Left Mouse Click");
		addSeperator(this);
		addSeperator(this);
		addSeperator(this);
		add(panel);
		addSeperator(this);
		addSeperator(this);
		addSeperator(this);
		add(cont);
		addSeperator(this);
		add(end);
		add(Box.createVerticalGlue());
		
		// Key events reach only the focused component, so Escape is seen only while this panel
		// holds focus.
		addKeyListener(this);
		
		setSize(810, 610);
		setPreferredSize(new Dimension(810, 610));
		
		setCursor(Cursor.getDefaultCursor());
	}
	
	private void addText(String msg) {
		JLabel temp = new JLabel(msg);
		temp.setAlignmentX(0.5f);
		temp.setFont(new Font("Minecraft Regular", Font.PLAIN, 16));
		temp.setForeground(Color.WHITE);
		add(temp);
	}
	
	private void addText(String msg, JPanel p) {
		JLabel temp = new JLabel(msg, JLabel.CENTER);
		temp.setAlignmentX(0.5f);
		temp.setFont(new Font("Minecraft Regular", Font.PLAIN, 16));
		temp.setForeground(Color.WHITE);
		p.add(temp);
	}
	
	private void addSeperator(JPanel panel) {
		JLabel seperator = new JLabel();
		seperator.setPreferredSize(new Dimension(8, 8));
		panel.add(seperator);
	}
	
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("Continue"))
			continueGame();
		if(e.getActionCommand().equals("End")) {
			// Only the first PaintPanel found is shut down. If there is none, nothing is stopped,
			// but the screen still switches to the start menu.
			for(Object comp : contentPane.getComponents())
				if(comp instanceof PaintPanel) {
					Game game = ((PaintPanel) comp).getGame();

					// A client interrupts and closes Game.client before interrupting the game and
					// stopping the looping sound.
					if(Game.type.equals("Client")) {
						Game.client.interrupt();
						Game.client.closeConnection();
						game.interrupt();
						Window.soundlib.stopLoopingSound();
					} else if(Game.type.equals("Server")) {
						// The server saves the player's map and then ends the process, so the
						// start-menu swap below is never reached.
						game.getPlayer().getMap().save();
						System.exit(0);
					} else {
						// Any other type saves the map before interrupting the game, so the world
						// is written out before play stops.
						game.getPlayer().getMap().save();
						game.interrupt();
						Window.soundlib.stopLoopingSound();
					}
					break;
				}
			
			contentPane.removeAll();
			contentPane.add(new StartMenu(contentPane));
			contentPane.validate();
			contentPane.repaint();
		}
	}
	
	/**
	 * This panel sits inside the PaintPanel, so it is removed from there; requesting focus lets
	 * the game panel receive keys again.
	 */
	private void continueGame() {
		for(Object comp : contentPane.getComponents())
			if(comp instanceof PaintPanel) {
				((PaintPanel) comp).remove(this);
				((PaintPanel) comp).setPaused(false);
				((PaintPanel) comp).requestFocus();
				break;
			}
		
		contentPane.validate();
		contentPane.repaint();
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
			continueGame();
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
	
}
