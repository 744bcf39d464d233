package com.velrolix.input;

import com.velrolix.Main;
import com.velrolix.entities.Player;
import com.velrolix.gui.PaintPanel;
import com.velrolix.menu.OptionMenu;
import com.velrolix.menu.PauseMenu;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Timer;

/**
 * Maps key presses to player movement flags, hotbar, respawn, pause and inventory. Bindings are
 * key codes stored as OptionMenu field names.
 */
public class KeyInputHandler implements KeyListener {
	private Player player;
	private Timer timer;
	
	public KeyInputHandler(Player player) {
		this.player = player;
        // Walk animation timer at 50 ms per frame; it starts only once the player moves.
        timer = new Timer(50, new AnimationActionListener());
	}
	
	@Override
	public void keyTyped(KeyEvent e) {
		
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
		if(!player.getInventory().isVisible()) {
			// if the key pressed is the left setting then set left var to true and lastDirection to left
			if(e.getKeyCode()==Integer.parseInt(OptionMenu.left.getName())) {
				player.setLeft(true);
				player.setLastDirection(-1);
			}
			
			// if the key pressed is the right setting then set right var to true and lastDirection to right
			if(e.getKeyCode()==Integer.parseInt(OptionMenu.right.getName())) {
				player.setRight(true);
				player.setLastDirection(1);
			}
			
			// if left and right are both pressed down then stop the animation
			if(player.isRight() && player.isLeft())
				stopAnimation();
			else if(player.isRight() || player.isLeft()) { // if left or right is pressed start animation
				startAnimation();
			}
	        
			// if the key pressed is the jump setting or the space bar (they can both be pressed) then:
			if(e.getKeyCode()==Integer.parseInt(OptionMenu.jump.getName()) || e.getKeyCode()==KeyEvent.VK_SPACE) {
				player.setUp(true);
				
				// Only a jump not already in progress sets speed -200, so key auto-repeat cannot
				// relaunch.
				if(!player.isJump()) {
					player.setVerticalSpeed(-Main.GRAVITY);
					player.setJump(true);
				}
			}
			
			// if they press 1 through 9 then change the hotbar slot
			if(e.getKeyChar()>='1' && e.getKeyChar()<='9') {
				player.getToolbar().setCurSlot(e.getKeyChar()-'1');
			}
			
			// if they press respawn then respawn:
			if(e.getKeyCode()==Integer.parseInt(OptionMenu.respawn.getName())) {
				PaintPanel panel = (PaintPanel) e.getSource();
				// Panel size cancels out: x = 1610 - imgWidth/2 and y = 1010 - imgHeight/2, so a
				// 32-pixel-wide image gives x 1594.
				player.getCamera().setPointLocation(panel.getWidth()/2 - player.getImg()[0].getWidth()/2 + 1200 - (panel.getWidth()/2 - 410), panel.getHeight()/2 - player.getImg()[0].getHeight()/2 + 700 - (panel.getHeight()/2 - 310));
				player.setVerticalSpeed(0);
				player.setHorizontalSpeed(0);
				player.setJump(true);
				player.setVerticalSpeed(2);
			}
			
			// if they press escape then stop the game and bring up the pause menu:
			if(e.getKeyCode()==KeyEvent.VK_ESCAPE) {
				// The event source must be a PaintPanel.
				PaintPanel panel = (PaintPanel) e.getSource();
				panel.setPaused(true);
				PauseMenu pauseMenu = new PauseMenu(panel.getContentPane());
				pauseMenu.setSize(new Dimension(panel.getWidth(), panel.getHeight()));
				pauseMenu.setPreferredSize(new Dimension(panel.getWidth(), panel.getHeight()));
				pauseMenu.setMaximumSize(new Dimension(panel.getWidth(), panel.getHeight()));
				panel.add(pauseMenu, BorderLayout.CENTER);
				// Key events go to the focus owner, so the menu receives the later keys.
				pauseMenu.requestFocus();
				pauseMenu.validate();
				panel.getContentPane().validate();
			}
		}
		
		// if the key pressed is the inventory setting then toggle the inventory screen:
		if(e.getKeyCode()==Integer.parseInt(OptionMenu.inventory.getName())) {
			player.getInventory().setVisible(!player.getInventory().isVisible());
			
			// Presses are ignored while the inventory is open, so the movement flags are cleared
			// here.
			if(player.getInventory().isVisible()) {
				player.setLeft(false);
				player.setRight(false);
				player.setUp(false);
			}
		}
	}
	
	@Override
	public void keyReleased(KeyEvent e) {
		// if the key released is the left setting then set left var to false
		if(e.getKeyCode()==Integer.parseInt(OptionMenu.left.getName())) {
			player.setLeft(false);
		}
		
		// if the key released is the right setting then set right var to false
		if(e.getKeyCode()==Integer.parseInt(OptionMenu.right.getName())) {
			player.setRight(false);
		}
		
		// if the key released is the jump setting or the space bar then set up var to false
		if(e.getKeyCode()==Integer.parseInt(OptionMenu.jump.getName()) || e.getKeyCode()==KeyEvent.VK_SPACE) {
			player.setUp(false);
		}
		
		// if both left and right are false then stop the animation and return the player to his static frame
        if(!player.isRight() && !player.isLeft()) {
            stopAnimation();
        } else if(player.isRight() || player.isLeft()){ // if left or right is pressed animate the player's movement
        	startAnimation();
        }
	}
	
	private void startAnimation() {
		if(!timer.isRunning()){
            timer.start();
        }
	}
	
	private void stopAnimation() {
		if(timer.isRunning()){
        	timer.stop();
            // A stopped timer is replaced by a fresh one, and frame 0 is the standing frame.
            timer = new Timer(50, new AnimationActionListener());
            player.setFrame(0);
        }
	}
	
	class AnimationActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            player.setFrame((player.getFrame()+1)%player.getImg().length);
            // Stops itself when the flags were cleared without a key release, as on opening the
            // inventory.
            if(!player.isRight() && !player.isLeft()) {
            	stopAnimation();
            }
        }
    }
}
