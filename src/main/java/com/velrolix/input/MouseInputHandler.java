package com.velrolix.input;

import com.velrolix.Main;
import com.velrolix.Window;
import com.velrolix.entities.Player;
import com.velrolix.gui.PaintPanel;
import com.velrolix.map.Block;
import com.velrolix.map.Map;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Edits the map by mouse: the left button breaks a block and the right one places the current
 * hotbar block.
 */
public class MouseInputHandler implements MouseListener {
	private Player player;
	private Map map;
	
	public MouseInputHandler(Player player, Map map) {
		this.player = player;
		this.map = map;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		
	}
	
	/**
	 * Editing needs the inventory hidden and the game unpaused. With the inventory open, any press
	 * closes it, first copying a clicked inventory slot into the current hotbar slot.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		// if they aren't in the inventory and the game isn't paused:
		if(!player.getInventory().isVisible() && !((PaintPanel)e.getSource()).isPaused()) {
			// convert the clicked screen position into a block position on the map (blocks are 32 pixels)
			int xRemainder = (int) (player.getCamera().getX() - player.getX()) % Main.TILE_WIDTH;
	        // Screen point to block: add the offset's leftover pixels, divide by 32, then add the
	        // whole blocks of offset. With offset 70 and click x 10, (10+6)/32 + 2 gives block 2.
	        int yRemainder = (int) (player.getCamera().getY() - player.getY()) % Main.TILE_HEIGHT;
	        int blockX = (e.getX() + xRemainder)/Main.TILE_WIDTH;
	        int blockY = (e.getY() + yRemainder)/Main.TILE_HEIGHT;
	        blockX += (int)(player.getCamera().getX() - player.getX()) / Main.TILE_WIDTH;
	        blockY += (int)(player.getCamera().getY() - player.getY()) / Main.TILE_HEIGHT;
	        Point selectedBlock = new Point(blockX, blockY);
	        
			// if the mouse button pressed is the left one:
			if(e.getButton() == MouseEvent.BUTTON1) {
				// if the block selected isn't empty, bedrock, water or lava then set the position to 0
	            if(map.getTile(selectedBlock.x, selectedBlock.y) > 0 && map.getTile(selectedBlock.x, selectedBlock.y)!=Block.BEDROCK && map.getTile(selectedBlock.x, selectedBlock.y)!=Block.WATER && map.getTile(selectedBlock.x, selectedBlock.y) != Block.LAVA) {
	            	// if the block is glass, play the glass sound, else, play the block's normal sound:
	            	if(map.getTile(selectedBlock.x, selectedBlock.y) == Block.GLASS)
						Window.soundlib.playSound("glass"+((int)(Math.random()*4)+1));
					else
						Window.soundlib.playSound(Block.soundAttributes.get(map.getTile(selectedBlock.x, selectedBlock.y))+((int)(Math.random()*4)+1));
	                // Tile 0 is empty.
	                map.setTile(0, selectedBlock.x, selectedBlock.y);
	            }
			}
			else if(e.getButton() == MouseEvent.BUTTON3) {
				int slot = player.getToolbar().getSlot(player.getToolbar().getCurSlot()).getType();
				int tile = map.getTile(selectedBlock.x, selectedBlock.y);
				// The block rectangle spans index times 32 for 32 pixels, in the same space as the
				// player rectangle.
				Rectangle playerBounds = new Rectangle((int)player.getCamera().getX(), (int)player.getCamera().getY(), player.getImg()[0].getWidth(), player.getImg()[0].getHeight());
				Rectangle block = new Rectangle(selectedBlock.x*Main.TILE_WIDTH, selectedBlock.y*Main.TILE_HEIGHT, Main.TILE_WIDTH, Main.TILE_HEIGHT);
				// if the block selected is empty, water or lava and that block isn't where the player is (ladders may overlap the player),
				// then change the block at that position to what is on the hotbar
				if((tile==0 || tile==Block.WATER || tile==Block.LAVA) && (!playerBounds.intersects(block) || slot==Block.LADDER)) {
					// The sound name is the block's prefix plus 1 to 4, since
					// (int)(Math.random()*4) is 0 to 3.
					Window.soundlib.playSound(Block.soundAttributes.get(slot)+((int)(Math.random()*4)+1));
					map.setTile(slot, selectedBlock.x, selectedBlock.y);
				}
			}
		}
        
		// if the inventory is on:
		if(player.getInventory().isVisible()) {
			// if the point is in the inventory slots then set the hotbar slot chosen to be what they selected in the inventory
			if(player.getInventory().checkSelectedSlot(e.getPoint()))
				player.getToolbar().getSlot(player.getToolbar().getCurSlot()).setType(player.getInventory().getSelectedSlot());
			
			// turn off inventory
			player.getInventory().setVisible(!player.getInventory().isVisible());
		}
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		
	}
	
	@Override
	public void mouseEntered(MouseEvent e) {
		
	}
	
	@Override
	public void mouseExited(MouseEvent e) {
		
	}
	
}
