/*
 * Holds the world as a grid of block ids indexed [x][y], with y growing downward, and provides
 * random generation, a text save format and a per-tick simulation. setTile is the main write path:
 * it spawns particles when a block is removed, queues nearby cells for simulation unless running
 * as a client, and sends a "T:value:x:y" message over the server or client link. setTileReceive
 * applies the same change without sending. update() drains the queue so gravel and sand fall and
 * water and lava spread, each on its own timer, and every 30 seconds it saves (server only) and
 * re-checks grass. A grid must exist, from generateRandomMap, load or setSize, before any other
 * method is called.
 */
package com.velrolix.map;

import com.velrolix.Game;
import com.velrolix.Main;
import com.velrolix.entities.Particle;
import com.velrolix.gui.PaintPanel;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

public class Map {
	/**
	 * Value 0 means empty; getTile reports -1 for coordinates off the grid.
	 */
	private int tile[][];
	/**
	 * Millisecond timestamps that start at zero, so every timer has already expired on the first
	 * update.
	 */
	private long lastUpdate, lastWaterUpdate, lastLavaUpdate;
	private String name;
	/**
	 * Cells waiting to be re-checked by update(); it may hold duplicates and off-grid points, and
	 * those fall through to the final removal branch.
	 */
	private ArrayList<Point> update = new ArrayList<Point>();
	
	
	public Map(String name){
		this.name = name;
	}
	
	public void generateRandomMap(int width, int height){
		int vgap = 40;
		tile = new int[width][height];
		ArrayList<Point> points = new ArrayList<Point>();
		int[][][] trees = new int[1][5][6];
		trees[0][2][5] = Block.WOOD;
		trees[0][2][4] = Block.WOOD;
		trees[0][2][3] = Block.WOOD;
		trees[0][2][2] = Block.WOOD;
		trees[0][0][1] = Block.LEAVES;
		trees[0][0][2] = Block.LEAVES;
		trees[0][1][0] = Block.LEAVES;
		trees[0][1][1] = Block.LEAVES;
		trees[0][1][2] = Block.LEAVES;
		trees[0][1][3] = Block.LEAVES;
		trees[0][2][0] = Block.LEAVES;
		trees[0][2][1] = Block.LEAVES;
		trees[0][3][0] = Block.LEAVES;
		trees[0][3][1] = Block.LEAVES;
		trees[0][3][2] = Block.LEAVES;
		trees[0][3][3] = Block.LEAVES;
		trees[0][4][1] = Block.LEAVES;
		trees[0][4][2] = Block.LEAVES;
		// Control points start at column 1 and come every 10 to 19 columns, because the compound
		// += truncates i plus the random double back to an int. Each has a surface height of 40 to
		// 59.
		for(int i = 1; i < width-1; i += Math.random()*10+10){
			points.add(new Point(i, (int)(Math.random()*20+vgap)));
		}
		// Adds a final control point at width-1 so the interpolation below reaches column width-2;
		// that last column is later overwritten with bedrock.
		if(points.get(points.size()-1).x != width-1){
			points.add(new Point(width-1, (int)(Math.random()*20+vgap)));
		}
		for(int i = 0; i < points.size()-1; i++){
			int dx = points.get(i).x-points.get(i+1).x;
			int dy = points.get(i).y-points.get(i+1).y;
			// The slope per column. Both differences point the same way, so the sign is right.
			// Example: (1,45) to (13,51) gives dx=-12, dy=-6, step=0.5, so the surface row is 45,
			// 45, 46, 46 and so on after truncation.
			double step = (double)dy/dx;
			double cur = points.get(i).y;
			for(int j = points.get(i).x; j < points.get(i+1).x; j++){
				tile[j][(int)cur] = Block.GRASS;
				if((int)(Math.random()*10) == 0 && tile[j][(int)cur-1] == 0){
					if((int)(Math.random()*2) == 0)
						tile[j][(int)cur-1] = Block.RED_FLOWER;
					else
						tile[j][(int)cur-1] = Block.YELLOW_FLOWER;
				}
				// The band of dirt is 7 to 10 rows deep, with stone below it down to height-2.
				int dirtDepth = (int)(Math.random()*4)+7;
				for(int k = (int)cur+1; k < height-1; k++){
					if(k < cur+1+dirtDepth)
						tile[j][k] = Block.DIRT;
					else
						tile[j][k] = Block.STONE;
				}
				// Only one tree shape exists, so the index is always 0. The stamp is 5 columns by
				// 6 rows; row offset cur-6+l puts its trunk bottom (l=5) just above the grass.
				int[][] tree = trees[(int)(Math.random()*trees.length)];
				if((int)(Math.random()*10) == 0){
					// Keeps the 5-wide stamp, centred on j, inside the map. Cells already holding
					// wood are not overwritten.
					if(j > tree.length/2 && j < width-((tree.length/2)+1)){
					for(int k = 0; k < tree.length; k++)
						for(int l = 0; l < tree[k].length; l++)
							if(tree[k][l] > 0 && tile[j+k-(tree.length/2)][(int)cur-tree[k].length+l] != Block.WOOD)
								tile[j+k-(tree.length/2)][(int)cur-tree[k].length+l] = tree[k][l];
					}
				}
				cur += step;
			}
		}
		// Ores are scattered over whatever is already there. Coal starts at row 72 (1 in 30), iron
		// at row 80 (1 in 50) and gold at row 110 (1 in 100). This runs before the border so
		// bedrock overrides them.
		for(int i = 1; i < width-1; i++){
			for(int j = 72; j < height; j++)
				if((int)(Math.random()*30) == 0)
					tile[i][j] = Block.COAL;
		}
		for(int i = 1; i < width-1; i++){
			for(int j = 80; j < height; j++)
				if((int)(Math.random()*50) == 0)
					tile[i][j] = Block.IRON_ORE;
		}
		for(int i = 1; i < width-1; i++){
			for(int j = 110; j < height; j++)
				if((int)(Math.random()*100) == 0)
					tile[i][j] = Block.GOLD_ORE;
		}
		for(int i = 0; i < width; i++){
			tile[i][0] = Block.BEDROCK;
			tile[i][height-1] = Block.BEDROCK;
		}
		for(int i = 0; i < height; i++){
			tile[0][i] = Block.BEDROCK;
			tile[width-1][i] = Block.BEDROCK;
		}
		// Rows height-2 to height-4 fill with bedrock at 75%, 50% and 25% chance.
		int count = 1;
		for(int i = height-2; i > height-5; i--){
			for(int j = 0; j < width; j++)
				if((int)(Math.random()*100) < 100-(count*25))
					tile[j][i] = Block.BEDROCK;
			count++;
		}
	}
	
	public void save(){
		// The file name is built with a backslash separator relative to the working directory;
		// load uses the same path.
		File f = new File(".\\"+name+".map");
		// Written to a temporary file first, which replaces the saved world only once complete.
		File temp = new File(".\\"+name+".map.tmp");
		try{
			// Removes a temporary file left behind by an earlier save that failed partway.
			if(temp.exists())
				temp.delete();
			// If the temporary file cannot be created, nothing is written and no error is
			// reported.
			if(temp.createNewFile()){
				BufferedWriter writer = new BufferedWriter(new FileWriter(temp));
				// Format: a "width:height" header, then one line per column x, each value followed
				// by ':'. A 3x2 grid writes "3:2" and then lines such as "0:5:".
				writer.write(tile.length+":"+tile[0].length+"\n");
				for(int i = 0; i < tile.length; i++){
					for(int j = 0; j < tile[i].length; j++){
						writer.write(tile[i][j]+":");
					}
					writer.write("\n");
				}
				writer.close();
				Files.move(temp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the format written by save(). A missing file raises IOException; a malformed file
	 * surfaces as an unchecked parse or index exception.
	 */
	public void load() throws IOException{
		File f = new File(".\\"+name+".map");
		if(f.exists()){
			BufferedReader reader = new BufferedReader(new FileReader(f));
			int row = 0;
			String line = reader.readLine();
			String[] part = line.split("\\:");
			tile = new int[Integer.parseInt(part[0])][Integer.parseInt(part[1])];
			while((line = reader.readLine()) != null){
				// split drops the trailing empty field, so "0:5:" yields two values; row counts
				// columns, i.e. the x index.
				part = line.split("\\:");
				for(int i = 0; i < part.length; i++)
					tile[row][i] = Integer.parseInt(part[i]);
				row++;
			}
			reader.close();
		}
		else
			throw new IOException("Could not load map!");
	}
	
	public void update(){
		boolean lava = false;
		boolean water = false;
		// size is cached and decremented on each removal, with i-- revisiting the shifted slot. As
		// a result, only entries present when the pass began are examined; points queued by
		// setTile during the pass wait for the next call.
		for(int i = 0, size = update.size(); i < size; i++){
			int block = getTile(update.get(i).x, update.get(i).y);
			if(getTile(update.get(i).x, update.get(i).y+1) == 0 && (block == Block.GRAVEL || block == Block.SAND)){
				setTile(block, update.get(i).x, update.get(i).y+1);
				// Cleared directly first, so the vacated cell spawns no particles here, then through
				// setTile, so that it is sent as well. setTile queues its neighbours, so whatever rests
				// on the cell above falls too.
				tile[update.get(i).x][update.get(i).y] = 0;
				setTile(0, update.get(i).x, update.get(i).y);
				update.remove(i--);
				size--;
			}
			else if(block == Block.WATER || block == Block.LAVA){
				// Water spreads down, right and left into empty cells once 1500 ms have passed
				// since the last spread. If the timer has not elapsed, the entry stays queued. The
				// flag updates the timestamp once after the loop, so all water in this pass
				// spreads together.
				if(block == Block.WATER && System.currentTimeMillis()-lastWaterUpdate > 1500){
					water = true;
					if(getTile(update.get(i).x, update.get(i).y+1) == 0)
						setTile(block, update.get(i).x, update.get(i).y+1);
					if(getTile(update.get(i).x+1, update.get(i).y) == 0)
						setTile(block, update.get(i).x+1, update.get(i).y);
					if(getTile(update.get(i).x-1, update.get(i).y) == 0)
						setTile(block, update.get(i).x-1, update.get(i).y);
					update.remove(i--);
					size--;
				}
				else if(block == Block.LAVA && System.currentTimeMillis()-lastLavaUpdate > 5000){
					lava = true;
					if(getTile(update.get(i).x, update.get(i).y+1) == 0)
						setTile(block, update.get(i).x, update.get(i).y+1);
					if(getTile(update.get(i).x+1, update.get(i).y) == 0)
						setTile(block, update.get(i).x+1, update.get(i).y);
					if(getTile(update.get(i).x-1, update.get(i).y) == 0)
						setTile(block, update.get(i).x-1, update.get(i).y);
					update.remove(i--);
					size--;
				}
			}
			else{
				update.remove(i--);
				size--;
			}
		}
		if(water)
			lastWaterUpdate = System.currentTimeMillis();
		if(lava)
			lastLavaUpdate = System.currentTimeMillis();
		// Every 30 s the server saves, then grass tiles are re-checked for conversion and
		// spread.
		if(System.currentTimeMillis()-lastUpdate > 30000){
			lastUpdate = System.currentTimeMillis();
			if(Game.type.equals("Server"))
				save();
			for(int i = 0; i < tile.length; i++)
				for(int j = 0; j < tile[i].length; j++){
					if(tile[i][j] == Block.GRASS){
						// Grass becomes dirt when the cell above holds a solid block other than
						// dirt or one of the listed plant blocks.
						if((tile[i][j-1] != Block.DIRT && tile[i][j-1] > 0) && getTile(i, j-1) != Block.YELLOW_FLOWER && getTile(i, j-1) != Block.RED_FLOWER && getTile(i, j-1) != Block.TREE && getTile(i, j-1) != Block.MUSHROOM && getTile(i, j-1) != Block.FLY_AGARIC)
							setTile(Block.DIRT, i, j);
						if(i > 0 && j > 0 && i < tile.length-1 && j < tile[i].length-1){
							int odds = 7;
							// With a 1 in 3 chance, grass climbs onto dirt directly above it when
							// the cell above that is empty or off-grid (getTile <= 0), leaving
							// dirt behind.
							if((int)(Math.random()*3) == 0 && tile[i][j-1] == Block.DIRT && getTile(i, j-2) <= 0){
								setTile(Block.GRASS, i, j-1);
								setTile(Block.DIRT, i, j);
							}
							// Each of the six neighbouring dirt cells turns to grass with a 1 in 7
							// chance if the cell above it is empty. Cells changed here at larger i
							// can be visited again in this same scan.
							if((int)(Math.random()*odds) == 0 && tile[i+1][j+1] == Block.DIRT && getTile(i+1, j) <= 0){
								setTile(Block.GRASS, i+1, j+1);
							}
							if((int)(Math.random()*odds) == 0 && tile[i-1][j+1] == Block.DIRT && getTile(i-1, j) <= 0)
								setTile(Block.GRASS, i-1, j+1);
							if((int)(Math.random()*odds) == 0 && tile[i+1][j] == Block.DIRT && getTile(i+1, j-1) <= 0)
								setTile(Block.GRASS, i+1, j);
							if((int)(Math.random()*odds) == 0 && tile[i-1][j] == Block.DIRT && getTile(i-1, j-1) <= 0)
								setTile(Block.GRASS, i-1, j);
							if((int)(Math.random()*odds) == 0 && tile[i-1][j-1] == Block.DIRT && getTile(i-1, j-2) <= 0)
								setTile(Block.GRASS, i-1, j-1);
							if((int)(Math.random()*odds) == 0 && tile[i+1][j-1] == Block.DIRT && getTile(i+1, j-2) <= 0)
								setTile(Block.GRASS, i+1, j-1);
						}
					}
				}
		}
	}
	
	public int getTile(int x, int y){
		// The height comes from column 0, assuming a rectangular grid.
		if(x >= 0 && y >= 0 && x < tile.length && y < tile[0].length)
			return tile[x][y];
		return -1;
	}
	
	public void setTile(int value, int x, int y){
		if(x >= 0 && y >= 0 && x < tile.length && y < tile[0].length){
			// Removing a block emits five particles of its type at pixel position x*TILE_WIDTH+12,
			// y*TILE_HEIGHT+12.
			if(value == 0 && getTile(x, y) > 0){
				int type = getTile(x, y);
				for(int i = 0; i < 5; i++)
					PaintPanel.particles.add(new Particle(type, x*Main.TILE_WIDTH+16-4, y*Main.TILE_HEIGHT+16-4));
			}
			tile[x][y] = value;
			if(!Game.type.equals("Client")){
				// Clearing a cell queues its four neighbours, so sand or gravel above falls and
				// adjacent water or lava flows in.
				if(value == 0){
					update.add(new Point(x-1, y));
					update.add(new Point(x+1, y));
					update.add(new Point(x, y-1));
					update.add(new Point(x, y+1));
				}
				if(value == Block.GRAVEL || value == Block.SAND || value == Block.WATER || value == Block.LAVA)
					update.add(new Point(x, y));
			}
			// Every in-bounds write is sent over whichever connection matches the role;
			// out-of-bounds writes are ignored entirely.
			if(Game.type.equals("Server")){
				Game.server.send("T:"+value+":"+x+":"+y+"\n");
			}
			else if(Game.type.equals("Client")){
				Game.client.send("T:"+value+":"+x+":"+y+"\n");
			}
		}
	}
	
	/**
	 * Mirrors setTile but sends nothing, so applying a change received from the network produces
	 * no outgoing message.
	 */
	public void setTileReceive(int value, int x, int y){
		if(x >= 0 && y >= 0 && x < tile.length && y < tile[0].length){
			if(value == 0 && getTile(x, y) > 0){
				int type = getTile(x, y);
				for(int i = 0; i < 5; i++)
					PaintPanel.particles.add(new Particle(type, x*Main.TILE_WIDTH+16-4, y*Main.TILE_HEIGHT+16-4));
			}
			tile[x][y] = value;
			if(!Game.type.equals("Client")){
				if(value == 0){
					update.add(new Point(x-1, y));
					update.add(new Point(x+1, y));
					update.add(new Point(x, y-1));
					update.add(new Point(x, y+1));
				}
				if(value == Block.GRAVEL || value == Block.SAND || value == Block.WATER || value == Block.LAVA)
					update.add(new Point(x, y));
			}
		}
	}
	
	public int getWidth(){
		return tile.length;
	}
	
	public int getHeight(){
		return tile[0].length;
	}
	
	public void setSize(int width, int height){
		// Replaces the grid with an all-empty one of the new size and discards the previous
		// contents.
		tile = new int[width][height];
	}
}
