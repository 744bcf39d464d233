/*
 * Shows the multiplayer screen: a centered column with a header, a notice line and three buttons
 * over a tiled, darkened background. Pressing a button replaces everything in the shared content
 * pane with the next menu. It hands that same container on, so the next screen can swap itself out
 * the same way.
 */
package com.velrolix.menu;

import com.velrolix.Window;

import java.awt.BorderLayout;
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

public class MultiplayerMenu extends JPanel implements ActionListener {

	private Container contentPane;
	
	public MultiplayerMenu(Container contentPane) {
		this.contentPane = contentPane;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createHorizontalGlue());
		
		CustomButton server = new CustomButton("Create Server");
		CustomButton connect = new CustomButton("Connect to Server");
		CustomButton back = new CustomButton("Back");
		
		server.addActionListener(this);
		connect.addActionListener(this);
		back.addActionListener(this);

		JLabel header = new JLabel("Multiplayer");
		header.setAlignmentX(0.5f);
		header.setFont(new Font("Minecraft Regular", Font.PLAIN, 16));
		header.setForeground(Color.WHITE);
		// Vertical glue here and at the bottom stretch equally, so the column stays centered
		// vertically whatever the panel height.
		add(Box.createVerticalGlue());
		add(header);
		addSeperator();
		addSeperator();
		addSeperator();
		addText("Not finished yet!");
		addSeperator();
		addSeperator();
		add(server);
		addSeperator();
		add(connect);
		addSeperator();
		add(back);
		add(Box.createVerticalGlue());
		
		setSize(800, 600);
		setPreferredSize(new Dimension(800, 600));
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// One extra tile per axis covers the remainder when a side isn't a multiple of 32: an
		// 800-pixel width gives 800/32+1 = 26 tiles, and the last one is drawn from 800 onward and
		// clipped.
		for(int i = 0;i < this.getWidth()/32+1;i++)
			for(int j = 0;j < this.getHeight()/32+1;j++)
				g.drawImage(Window.background, i*32, j*32, 32, 32, this);
		
		// A half-transparent black fill over the tiles darkens them so the white and light gray
		// text stays readable.
		g.setColor(new Color(0f, 0f, 0f, 0.5f));
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
	}

	private void addSeperator() {
		JLabel seperator = new JLabel();
		// Zero width and 8 pixels tall, so in this vertical box each call adds an 8-pixel gap;
		// three calls in a row give 24 pixels.
		seperator.setPreferredSize(new Dimension(0, 8));
		add(seperator);
	}
	
	private void addText(String msg) {
		JLabel temp = new JLabel(msg);
		temp.setAlignmentX(0.5f);
		temp.setFont(new Font("Minecraft Regular", Font.PLAIN, 16));
		temp.setForeground(Color.LIGHT_GRAY);
		add(temp);
	}

	public void actionPerformed(ActionEvent e) {
		// Each branch matches the action command against one of the button captions above.
		// removeAll drops this panel, validate lays out the new menu, and repaint redraws the
		// container.
		if(e.getActionCommand().equals("Connect to Server")) {
			contentPane.removeAll();
			contentPane.add(new ConnectMenu(contentPane));
			contentPane.validate();
			contentPane.repaint();
		}
		if(e.getActionCommand().equals("Create Server")) {
			contentPane.removeAll();
			contentPane.add(new LoadMapMenu(contentPane, "Server"), BorderLayout.CENTER);
			contentPane.validate();
			contentPane.repaint();
		}
		if(e.getActionCommand().equals("Back")) {
			contentPane.removeAll();
			contentPane.add(new StartMenu(contentPane));
			contentPane.validate();
			contentPane.repaint();
		}
	}
	
}
