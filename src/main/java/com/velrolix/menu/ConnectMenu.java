/*
 * Builds the screen that asks for a nickname and a server IP, stacked vertically over a tiled,
 * darkened background. Both buttons report to actionPerformed on this panel, which replaces
 * everything in the shared content pane. Connect hands off to a LoadMenu that connects in the
 * background. Cancel returns to a new MultiplayerMenu.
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

public class ConnectMenu extends JPanel implements ActionListener{
	private Container contentPane;
	private CustomTextfield ip;
	private CustomTextfield name;
	public ConnectMenu(Container contentPane){
		// actionPerformed tells the buttons apart by comparing the action command with these exact
		// labels, so the labels and those strings must stay equal.
		CustomButton connect = new CustomButton("Connect"), back = new CustomButton("Cancel");
		JLabel header = new JLabel("Play Multiplayer");
		
		this.contentPane = contentPane;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// Each addSeperator call adds an 8-pixel-high empty label, so two in a row give a 16-pixel
		// gap.
		add(Box.createHorizontalGlue());
		ip = new CustomTextfield();
		name = new CustomTextfield();

		
		header.setAlignmentX(0.5f);
		header.setFont(new Font("Minecraft Regular",Font.PLAIN,16));
		header.setForeground(Color.WHITE);
		
		connect.addActionListener(this);
		back.addActionListener(this);
		add(Box.createVerticalGlue());
		add(header);
		addSeperator();
		addSeperator();
		addText("Enter your Nickname:");
		addSeperator();
		add(name);
		addSeperator();
		addSeperator();
		addText("Enter the IP of a server to connect to it:");
		addSeperator();
		add(ip);
		addSeperator();
		add(connect);
		addSeperator();
		add(back);
		add(Box.createVerticalGlue());
		setSize(800, 600);
		setPreferredSize(new Dimension(800, 600));
	}
	@Override
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		// Tiles the background in 32-pixel squares, with one extra column and row for a partial
		// edge tile. At 810 wide, 810/32 + 1 = 26 columns cover up to 832 pixels.
		for(int i = 0; i < (getWidth()/32) + 1; i++){
			for(int j = 0; j < (getHeight()/32) + 1; j++){
				g.drawImage(Window.background, i*32, j*32, 32, 32, this);
			}
		}
		// Black at half alpha is drawn over the tiles to dim them, so the white and light-gray
		// text stays readable.
		g.setColor(new Color(0.0f, 0.0f, 0.0f, 0.5f));
		g.fillRect(0, 0, getWidth(), getHeight());
	}
	
	private void addText(String msg){
		JLabel temp = new JLabel(msg);
		temp.setAlignmentX(0.5f);
		temp.setFont(new Font("Minecraft Regular",Font.PLAIN,16));
		temp.setForeground(Color.LIGHT_GRAY);
		add(temp);
	}
	
	private void addSeperator(){
		JLabel seperator = new JLabel();
		// A width of 0 leaves the horizontal layout alone; only the 8-pixel height counts in the
		// vertical BoxLayout.
		seperator.setPreferredSize(new Dimension(0, 8));
		add(seperator);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("Connect")){
			// The nickname is read here, but the IP is only read when start is called. The loading
			// screen is added and validated first, so it is on screen before its thread begins.
			LoadMenu load = new LoadMenu(contentPane, name.getText());
			contentPane.removeAll();
			contentPane.add(load);
			contentPane.validate();
			contentPane.repaint();
			load.start(ip.getText());

		}if(e.getActionCommand().equals("Cancel")){
			contentPane.removeAll();
			contentPane.add(new MultiplayerMenu(contentPane));
			contentPane.validate();
			contentPane.repaint();
		}
	}

}
