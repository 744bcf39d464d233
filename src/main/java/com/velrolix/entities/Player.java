/*
 * Models a player in two modes. The first constructor builds the local player, whose world
 * position is the shared camera point: move checks collisions against nearby tiles, finds the tile
 * under the mouse, sends the player through the server or client as Game.type selects, and scales
 * movement by a terrain speed factor. The second constructor builds a player known by id, moved by
 * moveClient on its own x and y with a four-slot collision test and a 50 ms timer that cycles
 * twelve walk frames while it moves sideways. Velocities are pixels per second and delta is
 * milliseconds.
 */
package com.velrolix.entities;

import com.velrolix.Game;
import com.velrolix.Main;
import com.velrolix.gui.Inventory;
import com.velrolix.gui.PointD;
import com.velrolix.gui.QuickBar;
import com.velrolix.map.Block;
import com.velrolix.map.Map;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.Timer;

public class Player{
	//Variables for single-player game
	private int destructionFrame;
	private int frame;
	/**
	 * 1 after a step right, -1 after a step left, set by move.
	 */
	private int lastDirection;
	private int soundBlock;
	private double x;
	private double y;
	private double dx;
	private double dy;
	/**
	 * Terrain multiplier, recomputed on every move call.
	 */
	private double speedRate;
	/**
	 * False once checkCollision lands the player on a solid tile, true again when that ground is
	 * lost.
	 */
	private boolean jump;
	private boolean up;
	private boolean left;
	private boolean right;
	private boolean mousePressed;
	/**
	 * Its coordinates serve as the local player's world position; move and checkCollision shift it
	 * directly.
	 */
	private PointD camera;
	private BufferedImage[] img;
	private QuickBar toolbar;
	private Map map;
	private Inventory inventory;
	private Point selectedBlock;
	private Point mousePosition;	
	private long lastSound;
	
	//Variables for multiplayer
	private Timer animation;
	private int mouseButton;
	private int id;
	private String name;

	public Player(int x, int y, BufferedImage[] img, PointD camera, QuickBar toolbar, Map map) {
		id = 0;
		this.x = x;
		this.y = y;
		this.img = img;
		this.camera = camera;
		this.toolbar = toolbar;
		this.map = map;
		left = false;
		right = false;
		jump = true;
		mousePressed = false;
		// Starting airborne with dy 100 makes the first move calls drop the player until a floor
		// is found.
		dy = 100;
		destructionFrame = -1;
		frame = 0;
		lastDirection = 1;
		selectedBlock = new Point(0,0);
		mousePosition = new Point(0,0);
		inventory = new Inventory();
	}
	
	public Player(int x, int y, int id){
		this.x = x;
		this.y = y;
		left = false;
		right = false;
		jump = true;
		this.id = id;
		destructionFrame = -1;
		frame = 0;
		lastDirection = 1;
		// Only x, y, id and this timer are set here; moveClient and the timer need nothing else.
		animation = new Timer(50, new AnimationActionListener());
	}

	/**
	 * Collision slots: 0 right, 1 left, 2 floor, 3 ceiling, 4 ladder (lower body), 5 water, 6
	 * lava, 7 cobweb.
	 */
	public void move(double delta, ArrayList<Point> points) {
		// Collision runs first because it can snap the camera onto a floor and change dy and jump
		// before the steps below read them.
		boolean[] collision = checkCollision(delta, points);
		calcSelectedBlock(mousePosition);

		if (Game.type.equals("Server")) 
			Game.server.sendPlayer(this);
		else if (Game.type.equals("Client"))
			Game.client.sendPlayer(this);

		// Lava beats water and water beats cobweb when several overlap; dx 100 over 16 ms moves
		// 1.6 px normally but 0.4 px in lava.
		if (collision[6])
			speedRate = 0.25;
		else if (collision[5])
			speedRate = 0.7;
		else if (collision[7])
			speedRate = 0.1;
		else
			speedRate = 1.0;
		// While overlapping ladder, water or lava, up sets vertical speed directly: -100 rising, 100
		// sinking, or 0 when blocked.
		if (up && !collision[3] && (collision[4] || collision[5] || collision[6]))
			dy = -Main.LADDER_SPEED;
		if (up && collision[3] && (collision[4] || collision[5] || collision[6]))
			dy = 0;
		if (!up && !collision[2] && (collision[4] || collision[5] || collision[6]))
			dy = Main.LADDER_SPEED;
		if (!up && collision[2] && (collision[4] || collision[5] || collision[6]))
			dy = 0;
		// lastDirection changes only when the sideways step is actually taken.
		if (dx > 0 && !collision[0]){
			camera.setPointLocation(camera.getX() + ((delta * dx * speedRate) / 1000), camera.getY());
			setLastDirection(1);
		}
		if (dx < 0 && !collision[1]){
			camera.setPointLocation(camera.getX() + ((delta * dx * speedRate) / 1000), camera.getY());
			setLastDirection(-1);
		}
		if (dy > 0 && !collision[2])
			camera.setPointLocation(camera.getX(), camera.getY() + ((delta * dy * speedRate) / 1000));
		if (dy < 0 && !collision[3])
			camera.setPointLocation(camera.getX(), camera.getY() + ((delta * dy * speedRate) / 1000));
	}

	public void moveClient(double delta, ArrayList<Point> points){
		boolean[] collision = checkClientCollision(delta, points);
		// The walk animation runs only while dx is nonzero.
		if(dx != 0)
			startAnimation();
		else
			stopAnimation();
		if (dx > 0 && !collision[0])
			x += ((delta * dx) / 1000);
		if (dx < 0 && !collision[1])
			x += ((delta * dx) / 1000);
		if (dy > 0 && !collision[2])
			y += ((delta * dy) / 1000);
		if (dy < 0 && !collision[3])
			y += ((delta * dy) / 1000);
	}
	
	/**
	 * Uses the same probe strips as checkCollision but on x and y, with a fixed 19 by 58 box
	 * offset by (8, 5), and changes no state.
	 */
	private boolean[] checkClientCollision(double delta, ArrayList<Point> points) {
		boolean[] crashed = new boolean[4];

		for (int i = 0; i < points.size(); i++) {
			// Side probes depend on MOVE_SPEED, not dx, so their depth is the same at any walking
			// speed.
			double speed_normal = (Main.MOVE_SPEED * delta) / 1000;
			double speed_gravity = Math.abs((dy * delta) / 1000);

			double xn = getX() + 8;
			double yn = getY() + 5;
			int width = 19;
			int height = 58;

			if (speed_normal % 1 != 0)
				speed_normal += 1 - (speed_normal % 1);
			if (speed_gravity % 1 != 0)
				speed_gravity += 1 - (speed_gravity % 1);

			speed_normal += 1;
			if (speed_gravity == 0)
				speed_gravity += 1;

			Rectangle collision = new Rectangle(points.get(i).x * Main.TILE_WIDTH, points.get(i).y
					* Main.TILE_HEIGHT, Main.TILE_WIDTH, Main.TILE_HEIGHT);

			if (collision.intersects(xn + width, yn, speed_normal, height - 1))
				crashed[0] = true;

			if (collision.intersects(xn - speed_normal, yn, speed_normal, height - 1))
				crashed[1] = true;

			if (collision.intersects(xn, yn + height, width, speed_gravity))
				crashed[2] = true;

			if (collision.intersects(xn, yn - speed_gravity, width, speed_gravity))
				crashed[3] = true;
		}
		return crashed;
	}

	/**
	 * Returns the eight slots listed on move. Ladder, lava, cobweb and water tiles only mark their
	 * slot when they overlap the box, or its lower part for ladders; any other tile is solid and
	 * tested with the four probe strips, and side flags count only when moving toward that side.
	 */
	private boolean[] checkCollision(double delta, ArrayList<Point> points) {
		boolean[] crashed = new boolean[8];

		for (int i = 0; i < points.size(); i++) {
			double speed_normal = (Main.MOVE_SPEED * delta) / 1000;
			double speed_gravity = Math.abs((dy * delta) / 1000);

			double xn = camera.getX() + 8;
			double yn = camera.getY() + 3;
			// The hitbox is the first sprite shrunk by 13 px in width and 4 in height, placed at
			// (8, 3) from the camera point.
			int width = img[0].getWidth() - 13;
			int height = img[0].getHeight() - 4;

			if (speed_normal % 1 != 0)
				speed_normal += 1 - (speed_normal % 1);
			if (speed_gravity % 1 != 0)
				speed_gravity += 1 - (speed_gravity % 1);

			speed_normal += 1;
			if (speed_gravity == 0)
				speed_gravity += 1;

			Rectangle collision = new Rectangle(points.get(i).x * Main.TILE_WIDTH, points.get(i).y
					* Main.TILE_HEIGHT, Main.TILE_WIDTH, Main.TILE_HEIGHT);
			if (map.getTile(points.get(i).x, points.get(i).y) == Block.LADDER){
				// Only the part below the top 50 px counts for a ladder.
				if (collision.intersects(xn, yn + 50, width, height - 50))
					crashed[4] = true;
			}
			else if (map.getTile(points.get(i).x, points.get(i).y) == Block.LAVA){
				if (collision.intersects(xn, yn, width, height))
					crashed[6] = true;
			}
			else if (map.getTile(points.get(i).x, points.get(i).y) == Block.COBWEB){
				if (collision.intersects(xn, yn, width, height))
					crashed[7] = true;
			}
			else if (map.getTile(points.get(i).x, points.get(i).y) == Block.WATER){
				if (collision.intersects(xn, yn, width, height))
					crashed[5] = true;
			}
			else{
				if (collision.intersects(xn + width, yn, speed_normal, height - 1))
					if(dx > 0)
						crashed[0] = true;

				if (collision.intersects(xn - speed_normal, yn, speed_normal, height - 1))
					if(dx < 0)
						crashed[1] = true;

				if (collision.intersects(xn, yn + height, width, speed_gravity))
					if(dy > 0){
						crashed[2] = true;
						// Landing puts the camera 64 px above the tile's top and leaves dy at 0.1,
						// so the next frame's floor probe is still 1 px deep.
						camera.setLocation(camera.getX(), points.get(i).y * Main.TILE_HEIGHT - 64);
						if (dy >= 0) {
							dy = 0.1;
							setJump(false);
						}
						// Records the landed tile, later read through getSoundBlock.
						setSoundBlock(map.getTile(points.get(i).x, points.get(i).y));
					}

				// A grounded player with no floor among the tiles checked so far starts falling at
				// 50 px/s; a floor tile later in the same pass sets dy back to 0.1 and jump to
				// false.
				if (!jump && !(crashed[2])) {
					dy = 50;
					setJump(true);
				}

				// A head under two ceiling tiles bounces and is pushed down once, not once per tile.
				if (!crashed[3] && collision.intersects(xn, yn - speed_gravity, width, speed_gravity)) {
					crashed[3] = true;
					// Only a rising player turns; one already falling keeps falling.
					if (dy < 0)
						dy = -dy;
					// The 1 px push moves the head out of the ceiling tile.
					camera.setLocation(camera.getX(), camera.getY()+1);
				}
			}
		}
		return crashed;
	}

	/**
	 * Converts the mouse position to tile coordinates by splitting camera minus x, y into a
	 * remainder within a tile and whole tiles: with an offset of 100 and 32 px tiles, remainder 4
	 * and 3 tiles, a mouse x of 30 gives (30 + 4) / 32 = 1, plus 3, tile 4, as 130 / 32 would.
	 */
	private void calcSelectedBlock(Point mouse) {
		int xRemainder = (int) (camera.getX() - getX()) % Main.TILE_WIDTH;
		int yRemainder = (int) (camera.getY() - getY()) % Main.TILE_HEIGHT;
		int x = (int) (mouse.getX() + xRemainder) / Main.TILE_WIDTH;
		int y = (int) (mouse.getY() + yRemainder) / Main.TILE_HEIGHT;
		x += (int) (camera.getX() - getX()) / Main.TILE_WIDTH;
		y += (int) (camera.getY() - getY()) / Main.TILE_HEIGHT;
		setSelectedBlock(new Point(x, y));
	}

	public void setHorizontalSpeed(double dx) {
		this.dx = dx;
	}

	public void setVerticalSpeed(double dy) {
		this.dy = dy;
	}

	public void setLeft(boolean left) {
		this.left = left;
	}

	public void setRight(boolean right) {
		this.right = right;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setImg(BufferedImage[] image) {
		this.img = image;
	}

	public void setJump(boolean jump) {
		this.jump = jump;
	}

	public double getHorizontalSpeed() {
		return dx;
	}

	public double getVerticalSpeed() {
		return dy;
	}

	public boolean isLeft() {
		return left;
	}

	public boolean isRight() {
		return right;
	}

	public int getX() {
		return (int) x;
	}

	public int getY() {
		return (int) y;
	}

	public BufferedImage[] getImg() {
		return img;
	}

	public double getDx() {
		return dx;
	}

	public boolean isJump() {
		return jump;
	}

	public void setDestructionFrame(int frame) {
		destructionFrame = frame;
	}

	public int getDestructionFrame() {
		return destructionFrame;
	}

	public int getMouseButton() {
		return mouseButton;
	}

	public void setMouseButton(int mouseButton) {
		this.mouseButton = mouseButton;
	}

	public int getFrame() {
		return frame;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public void setLastDirection(int given) {
		lastDirection = given;
	}

	public int getLastDirection() {
		return lastDirection;
	}

	public void setSelectedBlock(Point p) {
		selectedBlock = p;
	}

	public Point getSelectedBlock() {
		return selectedBlock;
	}

	public void setUp(boolean up) {
		this.up = up;
	}

	public boolean isUp() {
		return up;
	}

	public void setMousePressed(boolean mousePressed) {
		this.mousePressed = mousePressed;
	}

	public boolean isMousePressed() {
		return mousePressed;
	}

	public PointD getCamera() {
		return camera;
	}

	public Map getMap() {
		return map;
	}

	public QuickBar getToolbar() {
		return toolbar;
	}

	public void setMousePosition(Point mousePosition) {
		this.mousePosition = mousePosition;
	}
	
	public Inventory getInventory(){
		return inventory;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setSoundBlock(int tile){
		soundBlock = tile;
	}
	
	public int getSoundBlock(){
		return soundBlock;
	}
	
	public void setLastSound(long time){
		lastSound = time;
	}
	
	public long getLastSound(){
		return lastSound;
	}
	
	public double getSpeedRate(){
		return speedRate;
	}
	
	class AnimationActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e)
		{
			// Each 50 ms tick advances one of twelve frames, wrapping from 11 to 0.
			setFrame((getFrame()+1) % 12);
		}
	}
	
	private void startAnimation(){
		if(!animation.isRunning())
			animation.start();
	}
	
	/**
	 * A fresh timer replaces the stopped one and the frame returns to 0, so the next start begins
	 * from the first frame.
	 */
	private void stopAnimation(){
		if(animation.isRunning()){
			animation.stop();
			animation = new Timer(50, new AnimationActionListener());
			setFrame(0);
		}
	}
}
