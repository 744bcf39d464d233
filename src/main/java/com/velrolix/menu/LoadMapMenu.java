/*
 * Shows five world slots for single or multiplayer, labelled from which "World N.map" files exist
 * in the working directory. Clicking a slot starts a Game on a PaintPanel for that world, either
 * offline or as a server depending on type. After Delete is pressed, the next slot click deletes
 * that slot's file instead. Back returns to the start menu or the multiplayer menu, again
 * depending on type.
 */
package com.velrolix.menu;

import com.velrolix.Game;
import com.velrolix.Window;
import com.velrolix.gui.PaintPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LoadMapMenu extends JPanel implements ActionListener{
	private Container contentPane;
	private String type;
	/**
	 * Set by Delete and cleared by the next slot click, whether or not the file was removed.
	 */
	private boolean deleteArmed;
	public LoadMapMenu(Container contentPane, String type){
		// There are five slots, but the 3×2 grid below has six cells, so the last cell stays
		// empty.
		CustomButton world[] = new CustomButton[5], delete = new CustomButton("Delete"), back = new CustomButton("Back");
		// Any type other than "Offline" is treated as multiplayer here, and also by the game start
		// and the Back handling.
		JLabel header = new JLabel(type.equals("Offline") ? "Singleplayer":"Multiplayer");
		
		this.contentPane = contentPane;
		this.type = type;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createHorizontalGlue());
		header.setAlignmentX(0.5f);
		header.setFont(new Font("Minecraft Regular",Font.PLAIN,16));
		header.setForeground(Color.WHITE);
		String worlds[] = searchMaps();
		JPanel worldPanel = new JPanel();
		worldPanel.setLayout(new GridLayout(3, 2, 8, 8));
		// The height fits three button rows plus two 8-pixel gaps: 3h + 16.
		worldPanel.setPreferredSize(new Dimension(600, (Window.buttons[1].getHeight()*3) + 16));
		worldPanel.setMaximumSize(new Dimension(600, (Window.buttons[1].getHeight()*3) + 16));
		worldPanel.setSize(new Dimension(600, (Window.buttons[1].getHeight()*3) + 16));
		worldPanel.setOpaque(false);
		for(int i = 0; i < world.length; i++){
			// searchMaps returns exactly five entries, matching world.length.
			world[i] = new CustomButton(worlds[i]);
			world[i].setActionCommand("World");
			// The 1-based slot number is stored as the name, so slot index 0 maps to "World 1.map"
			// when loading or deleting.
			world[i].setName(Integer.toString(i + 1));
			world[i].addActionListener(this);
			world[i].setPreferredSize(new Dimension(150, Window.buttons[1].getHeight()));
			world[i].setMaximumSize(new Dimension(150, Window.buttons[1].getHeight()));
			worldPanel.add(world[i]);
		}
		back.addActionListener(this);
		delete.addActionListener(this);
		add(Box.createVerticalGlue());
		add(header);
		addSeperator();
		addSeperator();
		addSeperator();
		add(worldPanel);
		addSeperator();
		addSeperator();
		addSeperator();
		add(delete);
		addSeperator();
		add(back);
		add(Box.createVerticalGlue());
		setSize(800, 600);
		setPreferredSize(new Dimension(800, 600));
	}
	@Override
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		for(int i = 0; i < (getWidth()/32) + 1; i++){
			for(int j = 0; j < (getHeight()/32) + 1; j++){
				g.drawImage(Window.background, i*32, j*32, 32, 32, this);
			}
		}
		g.setColor(new Color(0.0f, 0.0f, 0.0f, 0.5f));
		g.fillRect(0, 0, getWidth(), getHeight());
	}
	private String[] searchMaps(){
		String maps[] = new String[5];
		for(int i = 0; i < maps.length; i++){
			// The file's presence alone decides the label; its contents are not read.
			if(new File(".\\World " + (i+1) + ".map").exists()){
				maps[i] = "World " + (i+1);
			}else{
				maps[i] = "Empty";
			}
		}
		return maps;
	}
	
	private void addSeperator(){
		JLabel seperator = new JLabel();
		seperator.setPreferredSize(new Dimension(0, 8));
		add(seperator);
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("World")){
			CustomButton temp = (CustomButton)e.getSource();
			if(deleteArmed){
				File f = new File(".\\World " + temp.getName() + ".map");
				// The label changes to "Empty" only if File.delete reports success. A slot that is
				// already empty just disarms.
				if(f.delete()){
					temp.setText("Empty");
				}
				deleteArmed = false;
			}else{
				contentPane.removeAll();
				PaintPanel paintPanel = new PaintPanel(contentPane, "World " + temp.getName());
				contentPane.add(paintPanel, BorderLayout.CENTER);
				contentPane.validate();
				// Focus goes to the game panel after it is added and validated, so it receives the
				// keyboard input.
				paintPanel.requestFocus();
				Game game;
				if(type.equals("Offline")){
					game = new Game(paintPanel);
				}else{
					// Non-offline games are started in "Server" mode on the same world file.
					game = new Game(paintPanel, "Server");
				}
				game.start();
			}
		}
		if(e.getActionCommand().equals("Delete")){
			deleteArmed = true;
		}
		if(e.getActionCommand().equals("Back")){
			if(type.equals("Offline")){
				contentPane.removeAll();
				contentPane.add(new StartMenu(contentPane));
				contentPane.validate();
				contentPane.repaint();
			}else{
				contentPane.removeAll();
				contentPane.add(new MultiplayerMenu(contentPane));
				contentPane.validate();
				contentPane.repaint();
			}
		}
	}

}
