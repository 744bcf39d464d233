package com.velrolix.menu;

import com.velrolix.Window;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Menu button painted with the button image Window.buttons[1], its text centred in white. Its own
 * mouse listener comes right after the look and feel's, at index 1, where ControlButton replaces it.
 */
public class CustomButton extends JButton{
	public CustomButton(String text){
		super(text);
		setFont(new Font(Font.DIALOG,Font.PLAIN,16));
		setForeground(Color.WHITE);
		setAlignmentX(0.5f);
		setBorderPainted(false);
		setPreferredSize(new Dimension(Window.buttons[1].getWidth(), Window.buttons[1].getHeight()));
		setMaximumSize(new Dimension(Window.buttons[1].getWidth(), Window.buttons[1].getHeight()));
		addMouseListener(new MouseAdapter(){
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
			}
		});
	}
	
	@Override
	public void paintComponent(Graphics g){
		FontMetrics metrics = g.getFontMetrics(getFont());
		g.drawImage(Window.buttons[1], 0, 0, this);
		g.setFont(getFont());
		g.setColor(getForeground());
		g.drawString(getText(), getWidth()/2 - metrics.stringWidth(getText())/2, getHeight()/2 + getFont().getSize()/2 - 2);
	}
}
