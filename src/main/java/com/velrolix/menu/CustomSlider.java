/*
 * Makes a 0 to 100 slider, starting at 50, that paints itself: the shared button image, a double
 * black border, a knob image placed from the value, and a centered "name: value" caption. Hovering
 * turns the caption yellow. A press moves the value straight to the clicked spot. At either end of
 * the range, a non-blank min or max word replaces the percentage.
 */
package com.velrolix.menu;

import com.velrolix.Window;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JSlider;

public class CustomSlider extends JSlider implements MouseListener{
	private String name;
	private String min, max;
	/**
	 * Hover flag, set by mouseEntered and cleared by mouseExited, each followed by a repaint.
	 */
	private boolean selected;
	public CustomSlider(String name, String min, String max){
		// Orientation 0 is horizontal, with minimum 0, maximum 100 and a starting value of 50.
		super(0, 0, 100, 50);
		this.name = name;
		this.min = min;
		this.max = max;
		setSnapToTicks(true);
		setFont(new Font("Minecraft Regular",Font.PLAIN,16));
		setForeground(Color.WHITE);
		setAlignmentX(0.5f);
		setPreferredSize(new Dimension(Window.buttons[1].getWidth() - 100, Window.buttons[1].getHeight()));
		setMaximumSize(new Dimension(Window.buttons[1].getWidth() - 100, Window.buttons[1].getHeight()));
		addMouseListener(this);
	}
	@Override
	public String getName(){
		return name;
	}
	
	@Override
	protected void paintComponent(Graphics g){
		FontMetrics metrics = g.getFontMetrics();
		String value = getValue() + "%";
		// At 100 with max "Loud", the caption reads "name: Loud". A blank or all-space word keeps
		// "100%".
		if(getValue() == getMaximum() && !max.trim().equals("")){
			value = max;
		}else if(getValue() == getMinimum() && !min.trim().equals("")){
			value = min;
		}
		int width = metrics.stringWidth(name + ": " + value);
		g.drawImage(Window.buttons[0], 0, 0, this);
		g.setColor(Color.BLACK);
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
		// The knob's x is value/max times the free track width. With a value of 50, a width of 300
		// and a 20-pixel knob, that is 0.5 × 280 = 140.
		g.drawImage(Window.slider, (int)(((double)getValue()/getMaximum()) * (getWidth() - Window.slider.getWidth())), 0, Window.slider.getWidth(), Window.slider.getHeight(), null);
		if(selected){
			g.setColor(new Color(1.0f, 1.0f, 0.2f));
		}else{
			g.setColor(Color.WHITE);
		}
		// Centers the text horizontally. The baseline is half the font size below the middle,
		// which roughly centers it vertically.
		g.drawString(name + ": " + value, getWidth()/2 - width/2, getHeight()/2 + getFont().getSize()/2);
	}
	@Override
	public void mouseClicked(MouseEvent e) {}
	@Override
	public void mouseEntered(MouseEvent e) {
		selected = true;
		repaint();
	}
	@Override
	public void mouseExited(MouseEvent e) {
		selected = false;
		repaint();
	}
	@Override
	public void mousePressed(MouseEvent e) {
		// This is the inverse of the knob mapping and centers the knob under the cursor: x = 150
		// gives (150 − 10)/280 × 100 = 50. Clicks near either end fall outside 0 to 100, and
		// JSlider's model clamps them.
		setValue((int)(((double)(e.getX() - Window.slider.getWidth()/2)/(getWidth() - Window.slider.getWidth())) * getMaximum()));
		Window.soundlib.playSound("click");
	}
	@Override
	public void mouseReleased(MouseEvent e) {}
}
