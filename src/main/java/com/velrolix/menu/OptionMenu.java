/*
 * Builds the options screen from controls held in public static fields, so the same slider and
 * key-binding instances outlive any one screen and keep their state. The constructor places the
 * five key-binding buttons in a grid beside their labels and lists the mouse controls as text. It
 * then puts the music and sound sliders side by side and adds the fullscreen and back buttons.
 * Only Back is handled here; it swaps the content pane back to the start menu.
 */
package com.velrolix.menu;

import com.velrolix.Window;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OptionMenu extends JPanel implements ActionListener {

	private Container contentPane;
	
	/**
	 * These fields must already hold components when the constructor runs, because it adds them
	 * directly. A Swing component has one parent at a time, so adding them here takes them out of
	 * any panel that held them before, such as the pause screen.
	 */
	public static CustomButton fullscreen;
	public static ControlButton left;
	public static ControlButton right;
	public static ControlButton jump;
	public static ControlButton inventory;
	public static ControlButton respawn;
	public static CustomSlider music;
	public static CustomSlider sound;
	
	public OptionMenu(Container contentPane) {
		this.contentPane = contentPane;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createHorizontalGlue());
		
		CustomButton back = new CustomButton("Back");
		
		back.addActionListener(this);

		JLabel header = new JLabel("Options");
		header.setAlignmentX(0.5f);
		header.setFont(new Font("Minecraft Regular", Font.PLAIN, 16));
		header.setForeground(Color.WHITE);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setOpaque(false);
		panel.add(music);
		addSeperator(panel);
		panel.add(sound);
		
		JPanel control = new JPanel();
		// The three rows fix the layout: for ten components GridLayout computes (10+3-1)/3 = 4
		// columns. That gives the rows Left, Right / Jump, Inventory / Respawn, with two cells
		// left empty.
		control.setLayout(new GridLayout(3, 4, 8, 8));
		// The height is three button heights plus the two 8-pixel gaps between rows; setting the
		// maximum too keeps the vertical box from stretching the grid.
		control.setPreferredSize(new Dimension(600, Window.buttons[1].getHeight()*3+16));
		control.setMaximumSize(new Dimension(600, Window.buttons[1].getHeight()*3+16));
		control.setSize(new Dimension(600, Window.buttons[1].getHeight()*3+16));
		control.setOpaque(false);
		addText("Left", control);
		control.add(left);
		addText("Right", control);
		control.add(right);
		addText("Jump", control);
		control.add(jump);
		addText("Inventory", control);
		control.add(inventory);
		addText("Respawn", control);
		control.add(respawn);
		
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
		add(fullscreen);
		addSeperator(this);
		add(back);
		add(Box.createVerticalGlue());
		
		setSize(800, 600);
		setPreferredSize(new Dimension(800, 600));
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		for(int i = 0;i < this.getWidth()/32+1;i++)
			for(int j = 0;j < this.getHeight()/32+1;j++)
				g.drawImage(Window.background, i*32, j*32, 32, 32, this);
		
		g.setColor(new Color(0f, 0f, 0f, 0.5f));
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
	}
	
	private void addText(String msg) {
		JLabel temp = new JLabel(msg);
		temp.setAlignmentX(0.5f);
		temp.setFont(new Font("Minecraft Regular", Font.PLAIN, 16));
		temp.setForeground(Color.LIGHT_GRAY);
		add(temp);
	}
	
	private void addText(String msg, JPanel p) {
		// Grid cells stretch the label to the full cell width, so JLabel.CENTER is what centers
		// the text itself; the X alignment only matters in a box layout.
		JLabel temp = new JLabel(msg, JLabel.CENTER);
		temp.setAlignmentX(0.5f);
		temp.setFont(new Font("Minecraft Regular", Font.PLAIN, 16));
		temp.setForeground(Color.LIGHT_GRAY);
		p.add(temp);
	}
	
	private void addSeperator(JPanel panel) {
		JLabel seperator = new JLabel();
		// 8 by 8, so it works as a gap both in the horizontal slider row and in the vertical
		// column.
		seperator.setPreferredSize(new Dimension(8, 8));
		panel.add(seperator);
	}
	
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("Back")) {
			contentPane.removeAll();
			contentPane.add(new StartMenu(contentPane));
			contentPane.validate();
			contentPane.repaint();
		}
	}
	
}
