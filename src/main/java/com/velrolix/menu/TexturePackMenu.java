/*
 * Lets the player choose the terrain image. Default points Window.path at the bundled texture
 * file. Select opens a file chooser limited to PNG files and directories and stores the absolute
 * path of an accepted choice. Only Window.path changes here; Back returns the content pane to the
 * start menu.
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
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class TexturePackMenu extends JPanel implements ActionListener {

	private Container contentPane;
	
	public TexturePackMenu(Container contentPane) {
		this.contentPane = contentPane;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createHorizontalGlue());
		
		CustomButton select = new CustomButton("Select Texture Pack");
		CustomButton def = new CustomButton("Default");
		CustomButton back = new CustomButton("Back");
		
		select.addActionListener(this);
		def.addActionListener(this);
		back.addActionListener(this);

		JLabel header = new JLabel("Change Texture Pack");
		header.setAlignmentX(0.5f);
		header.setFont(new Font("Minecraft Regular", Font.PLAIN, 16));
		header.setForeground(Color.WHITE);
		add(Box.createVerticalGlue());
		add(header);
		addSeperator();
		addSeperator();
		addSeperator();
		add(select);
		addSeperator();
		add(def);
		addSeperator();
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

	private void addSeperator() {
		JLabel seperator = new JLabel();
		seperator.setPreferredSize(new Dimension(0, 8));
		add(seperator);
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("Default"))
			Window.path = "res/terrain/terrain.png";
		if(e.getActionCommand().equals("Select Texture Pack")) {
			JFileChooser jfc = new JFileChooser();
			jfc.setFileFilter(new ImageFilter());
			// Cancel leaves the path as it is.
			int choice = jfc.showOpenDialog(this);
			File f = jfc.getSelectedFile();
			// Approve alone is not enough: a typed name can point at a missing file or at a
			// directory, and neither is stored.
			if(choice == JFileChooser.APPROVE_OPTION && f != null && !f.isDirectory() && f.exists()) {
				Window.path = f.getAbsolutePath();
				System.out.println(Window.path);
			}
		}
		if(e.getActionCommand().equals("Back")) {
			contentPane.removeAll();
			contentPane.add(new StartMenu(contentPane));
			contentPane.validate();
			contentPane.repaint();
		}
	}
	
	/**
	 * Filters the chooser's list; directories pass so the user can move between folders.
	 */
	class ImageFilter extends FileFilter {
	    
		public boolean accept(File f) {
	        if (f.isDirectory())
	            return true;

	        String extension = getExtension(f);
	        // Upper-casing makes the test case-insensitive, so both grass.png and Grass.PNG pass.
	        if (extension.toUpperCase().equals("PNG"))
	        	return true;

	        return false;
	    }
	     
	    public String getDescription() {
	        return null;
	    }
	 
	    private String getExtension(File f) {
	        // The extension is the text after the last dot: a.tar.png gives png, and .png also
	        // gives png because split yields an empty first part. A name with no dot returns the
	        // whole name, and trailing empty parts are dropped, so foo. yields foo.
	        String[] name = f.getName().split("\\.");
	        return name[name.length-1];
	    }
	 
	}
	
}
