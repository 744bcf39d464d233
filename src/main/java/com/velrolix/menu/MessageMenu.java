/*
 * Shows a single message over the tiled, darkened background with a Back button. Back replaces the
 * shared content pane's contents with a new ConnectMenu.
 */
package com.velrolix.menu;

import com.velrolix.Window;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MessageMenu extends JPanel implements ActionListener{
	private Container contentPane;
	public MessageMenu(Container contentPane, String message){
		// actionPerformed matches the action command against this "Back" label.
		CustomButton back = new CustomButton("Back");
		JLabel header = new JLabel(message);
		this.contentPane = contentPane;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createHorizontalGlue());
		header.setAlignmentX(0.5f);
		header.setFont(new Font("Minecraft Regular",Font.PLAIN,16));
		header.setForeground(Color.WHITE);
		back.addActionListener(this);
		add(Box.createVerticalGlue());
		add(header);
		addSeperator();
		add(back);
		add(Box.createVerticalGlue());
		setSize(800, 600);
		setPreferredSize(new Dimension(800, 600));
	}
	@Override
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		// Tiles 32-pixel squares with one extra row and column for partial edges, then dims them
		// with half-transparent black.
		for(int i = 0; i < (getWidth()/32) + 1; i++){
			for(int j = 0; j < (getHeight()/32) + 1; j++){
				g.drawImage(Window.background, i*32, j*32, 32, 32, this);
			}
		}
		g.setColor(new Color(0.0f, 0.0f, 0.0f, 0.5f));
		g.fillRect(0, 0, getWidth(), getHeight());
	}
	
	private void addSeperator(){
		JLabel seperator = new JLabel();
		seperator.setPreferredSize(new Dimension(0, 8));
		add(seperator);
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("Back")){
			// The whole pane is cleared before the new ConnectMenu is added, then validated and
			// repainted so the swap shows.
			contentPane.removeAll();
			contentPane.add(new ConnectMenu(contentPane));
			contentPane.validate();
			contentPane.repaint();
		}
	}

}
