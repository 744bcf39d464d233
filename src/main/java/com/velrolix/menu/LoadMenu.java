/*
 * Shows a "Connecting" screen and, once start is called, runs the client connection on a daemon
 * thread. The thread builds a PaintPanel and a client Game, sets the player name, and waits in
 * receiveMap. On success it starts the client and the game and swaps the panel in; otherwise it
 * shows a MessageMenu. value is the progress fraction: −1 hides the bar, and 0 and up draw it.
 */
package com.velrolix.menu;

import com.velrolix.Game;
import com.velrolix.Window;
import com.velrolix.gui.PaintPanel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class LoadMenu extends JPanel{
	private static int LOAD_BAR_WIDTH = 150;
	private static int LOAD_BAR_HEIGHT = 8;
	/**
	 * The progress fraction, where 0.0 is empty and 1.0 is full. The starting value of −1 means no
	 * bar is painted.
	 */
	private double value;
	private Container contentPane;
	private JLabel header;
	private String name;
	public LoadMenu(Container contentPane, String name){
		this.contentPane = contentPane;
		this.name = name;
		value = -1;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createHorizontalGlue());
		header = new JLabel("Connecting");
		header.setAlignmentX(0.5f);
		header.setFont(new Font("Minecraft Regular",Font.PLAIN,16));
		header.setForeground(Color.WHITE);
		add(Box.createVerticalGlue());
		add(header);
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
		if(value != -1){
			g.setColor(Color.BLACK);
			// Draws a black track 150 × 8 pixels, centered and 20 pixels below the middle, before
			// the green fill.
			g.fillRect(getWidth()/2 - LOAD_BAR_WIDTH/2, getHeight()/2 - LOAD_BAR_HEIGHT/2 + 20, LOAD_BAR_WIDTH, LOAD_BAR_HEIGHT);
			paintLoadBar(g);
		}
	}
	
	private void setText(String msg){
		header.setText(msg);
		repaint();
	}
	
	public void paintLoadBar(Graphics g){
		g.setColor(Color.GREEN);
		// The green width is LOAD_BAR_WIDTH × value: 0.4 gives 60 of the 150 pixels. It is drawn
		// over the black track from the same left edge.
		g.fillRect(getWidth()/2 - LOAD_BAR_WIDTH/2, getHeight()/2 - LOAD_BAR_HEIGHT/2 + 20, (int)(LOAD_BAR_WIDTH * value), LOAD_BAR_HEIGHT);
	}
	
	public void start(String ip){
		Thread t = new Thread(){
			@Override
			public void run() {
				PaintPanel paintPanel = new PaintPanel(contentPane, "");
				Game game = new Game(paintPanel, "Client", ip);
				// Setting value to 0 makes paintComponent start drawing the empty bar.
				value = 0;
				setText("Receving Data");
				// getName is overridden to return the nickname. An empty nickname becomes the text
				// "null".
				game.getPlayer().setName(LoadMenu.this.getName().equals("") ? "null" : LoadMenu.this.getName());
				// Names longer than 15 characters are cut with substring(0, 14), leaving 14
				// characters; a 20-character name keeps its first 14.
				if(game.getPlayer().getName().length() > 15){
					game.getPlayer().setName(game.getPlayer().getName().substring(0, 14));
				}
				// This call blocks the background thread until the map transfer ends. It receives
				// the player and this panel.
				Game.client.receiveMap(game.getPlayer(), LoadMenu.this);
				// Game.connected is read after receiveMap returns. On failure a MessageMenu
				// replaces this screen. Screens are swapped on the event dispatch thread.
				if(Game.connected){
					// The client is started, then the game is initialised and started, all on this
					// thread. Only the panel swap is queued on the event thread.
					Game.client.start();
					game.initGame();
					game.start();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							contentPane.removeAll();
							contentPane.add(paintPanel);
							contentPane.validate();
							paintPanel.requestFocus();
						}
					});
				}else{
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							contentPane.removeAll();
							contentPane.add(new MessageMenu(contentPane, "Could not establish Connection"));
							contentPane.validate();
							contentPane.repaint();
						}
					});
				}
			}
		};
		// As a daemon, this thread does not keep the JVM running if the window closes while
		// connecting.
		t.setDaemon(true);
		t.start();
	}
	public void setValue(double value){
		// Redraws only when the whole percentage changes: going from 0.123 to 0.127 stays at 12
		// and is skipped. It paints straight onto getGraphics instead of queueing a repaint.
		if((int)(value * 100) != (int)(this.value * 100)){
			this.value = value;
			paintLoadBar(getGraphics());
		}
	}
	@Override
	public String getName(){
		return name;
	}
}
