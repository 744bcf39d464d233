/*
 * Shows the title screen: a tiled, darkened background, a logo drawn at double size, a rotated
 * splash line picked at random from a text resource, and five buttons. The splash is chosen once
 * in the constructor and redrawn on every paint. Each button except Exit replaces the content
 * pane's children with the matching menu, handing on the same container; Exit ends the process.
 */
package com.velrolix.menu;

import com.velrolix.Window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StartMenu extends JPanel implements ActionListener {

	private Container contentPane;

	private String splash;
	
	public StartMenu(Container contentPane) {
		this.contentPane = contentPane;
		
		// The splash is loaded before any painting can happen, since paintComponent measures it.
		loadRandomSplash();
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createHorizontalGlue());

		CustomButton server = new CustomButton("Singleplayer");
		CustomButton connect = new CustomButton("Multiplayer");
		CustomButton control = new CustomButton("Options");
		CustomButton texture = new CustomButton("Texture Pack");
		CustomButton exit = new CustomButton("Exit");

		server.addActionListener(this);
		connect.addActionListener(this);
		control.addActionListener(this);
		texture.addActionListener(this);
		exit.addActionListener(this);
		
		add(Box.createVerticalGlue());
		addSeperator();
		addSeperator();
		addSeperator();
		addSeperator();
		addSeperator();
		add(server);
		addSeperator();
		add(connect);
		addSeperator();
		add(control);
		addSeperator();
		add(texture);
		addSeperator();
		add(exit);
		add(Box.createVerticalGlue());
		
		setSize(800, 600);
		setPreferredSize(new Dimension(800, 600));
	}
	
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		super.paintComponent(g2d);

		for(int i = 0;i < this.getWidth()/32+1;i++)
			for(int j = 0;j < this.getHeight()/32+1;j++)
				g2d.drawImage(Window.background, i*32, j*32, 32, 32, this);
		
		g2d.setColor(new Color(0f, 0f, 0f, 0.5f));
		g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
		
		// Drawn at twice its size and shifted left by one logo width to center it. With an
		// 800-pixel panel and a 200-pixel logo it spans 300 to 700, starting 30 pixels down.
		g2d.drawImage(Window.logo, this.getWidth()/2-Window.logo.getWidth(), 30, Window.logo.getWidth()*2, Window.logo.getHeight()*2, this);
		
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Saved so the rotation below can be undone once the splash is drawn.
		AffineTransform defaultAt = g2d.getTransform();
        // The rotation is added to the transform in effect, so a moved or scaled graphics keeps it.
        AffineTransform at = g2d.getTransform();
        // The width is measured with the splash's own font.
        g2d.setFont(new Font("Minecraft Regular", Font.PLAIN, 16));
        FontMetrics metrics = g2d.getFontMetrics();
        int width = metrics.stringWidth(splash);
        // Vertical offset for the baseline, scaled from the measured width of the splash.
        int height = (int) (Math.cos(20) * width);
        
        // The x anchor puts the end of the text 2 pixels past the right edge of the doubled logo,
        // which sits at the panel center plus one logo width. The text turns 25 degrees
        // counterclockwise about its start point; with the numbers above and a 100-pixel splash, x
        // is 800/2+200+2-100 = 502.
        at.rotate(Math.toRadians(-25), (this.getWidth()/2 + Window.logo.getWidth() + 2)-width, 32 + Window.logo.getHeight()*2 - 50 + height/2);
        // The dark yellow copy is the shadow; the bright copy is drawn 2 pixels left of it and 2
        // pixels up, in the same rotated frame.
        g2d.setColor(new Color(0.5f, 0.5f, 0));
        g2d.setTransform(at);
        g2d.drawString(splash, (this.getWidth()/2 + Window.logo.getWidth() + 2)-width, 32 + Window.logo.getHeight()*2 - 50 + height/2);
        
        // A rotation of zero leaves the transform as it was, so the second string shares the first
        // one's rotation.
        at.rotate(Math.toRadians(0), (this.getWidth()/2 + Window.logo.getWidth() + 2)-width, 30 + Window.logo.getHeight()*2 - 50 + height/2);
        g2d.setTransform(at);
        g2d.setColor(Color.YELLOW);
	    g2d.drawString(splash, (this.getWidth()/2 + Window.logo.getWidth())-width, 30 + Window.logo.getHeight()*2 - 50 + height/2);
        g2d.setTransform(defaultAt);
	}

	private void addSeperator() {
		JLabel seperator = new JLabel();
		seperator.setPreferredSize(new Dimension(0, 8));
		add(seperator);
	}
	
	private void loadRandomSplash() {
		// The file is read from the class path and closed; only an IOException while reading is
		// caught.
		Vector<String> splashes = new Vector<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(ClassLoader.getSystemResourceAsStream("res/title/splashes.txt")))) {
			String line;
			while((line = reader.readLine()) != null)
				splashes.add(line);
			// Math.random() is below 1, so the index falls in 0 to size-1: with 10 lines, 0.99*10
			// truncates to 9. An empty file gives size 0, and get(0) then throws an
			// ArrayIndexOutOfBoundsException, which the catch does not handle.
			int random = (int) (Math.random()*splashes.size());
			splash = splashes.get(random);
		} catch (IOException e) {
			// On a read error the splash is empty, so nothing visible is drawn and its measured
			// width is 0.
			splash = "";
		}
	}

	public void actionPerformed(ActionEvent e) {
		// Each branch matches the action command against one of the captions above; validate lays
		// out the new menu and repaint clears the old one.
		if(e.getActionCommand().equals("Singleplayer")) {
			contentPane.removeAll();
			contentPane.add(new LoadMapMenu(contentPane, "Offline"), BorderLayout.CENTER);
			contentPane.validate();
			contentPane.repaint();
		}
		if(e.getActionCommand().equals("Multiplayer")) {
			contentPane.removeAll();
			contentPane.add(new MultiplayerMenu(contentPane), BorderLayout.CENTER);
			contentPane.validate();
			contentPane.repaint();
		}
		if(e.getActionCommand().equals("Options")) {
			contentPane.removeAll();
			contentPane.add(new OptionMenu(contentPane), BorderLayout.CENTER);
			contentPane.validate();
			contentPane.repaint();
		}
		if(e.getActionCommand().equals("Texture Pack")) {
			contentPane.removeAll();
			contentPane.add(new TexturePackMenu(contentPane), BorderLayout.CENTER);
			contentPane.validate();
			contentPane.repaint();
		}
		if(e.getActionCommand().equals("Exit"))
			System.exit(0);
	}
	
}
