/*
 * Makes a text field with a black background, white 16-point text and a 2-pixel white line border.
 */
package com.velrolix.menu;

import com.velrolix.Window;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

public class CustomTextfield extends JTextField{
	public CustomTextfield(){
		super();
		setBackground(Color.BLACK);
		setForeground(Color.WHITE);
		setFont(new Font("Minecraft Regular",Font.PLAIN,16));
		// The size matches the first shared button image. Setting the preferred, minimum and
		// maximum sizes together keeps BoxLayout from stretching or shrinking the field.
		setPreferredSize(new Dimension(Window.buttons[0].getWidth(), Window.buttons[0].getHeight()));
		setMinimumSize(new Dimension(Window.buttons[0].getWidth(), Window.buttons[0].getHeight()));
		setMaximumSize(new Dimension(Window.buttons[0].getWidth(), Window.buttons[0].getHeight()));
		setSize(new Dimension(Window.buttons[0].getWidth(), Window.buttons[0].getHeight()));
		setBorder(BorderFactory.createLineBorder(Color.WHITE,2));
	}
}
