/*
 * Simulates one short-lived debris particle: the constructor picks a random launch velocity,
 * sprite offsets and lifetime, and each move call shifts it by its pixel-per-second velocity over
 * the elapsed milliseconds. move first asks checkCollision which of four directions the given
 * solid tiles block, then moves only along free directions and applies gravity or ground friction.
 * checkCollision can itself change dy, so it must run before the position update in the same
 * frame.
 */
package com.velrolix.entities;

import com.velrolix.Main;
import com.velrolix.gui.PaintPanel;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

public class Particle {
	private double x;
	private double y;
	private int type;
	private int sx;
	private int sy;
	private double dx;
	private double dy;
	private long startTime;
	private long duration;
	
	public Particle(int type, int x, int y){
		this.type = type;
		this.x = x;
		this.y = y;
		// dx is horizontal pixels per second in [-50, 50); dy starts in (-100, 0], so a particle
		// is thrown upward or not at all.
		dx = (Math.random() * 100 - 50);
		dy = (Math.random() * -100);
		// sx and sy are random offsets from 0 up to the tile size minus 4.
		sx = (int)(Math.random() * (PaintPanel.tileWidth - 4));
		sy = (int)(Math.random() * (PaintPanel.tileHeight - 4));
		startTime = System.currentTimeMillis();
		// Lifetime runs from 2000 to just under 4000 ms, counted from startTime.
		duration = (long)(Math.random() * 2000) + 2000;
	}
	
	public void move(double delta, ArrayList<Point> points){
		boolean[] collision = checkCollision(delta, points);
		
		// A horizontal step is skipped and the speed zeroed when the side it moves toward is
		// blocked.
		if(dx > 0){
			if(!collision[0])
				x += ((delta * dx) / 1000);
			else
				dx = 0;
		}
		if(dx < 0){
			if(!collision[1])
				x += ((delta * dx) / 1000);
			else
				dx = 0;
		}
		// The downward step uses dy before this call's gravity and the upward step uses it after,
		// so a particle at dy -3 gains 5 and does not move up this frame.
		if(!collision[2])
			if(dy > 0)				
				y += ((delta * dy) / 1000);
		// On the floor dx loses 5 per call toward zero and snaps to 0 inside (-5, 5), e.g. 12, 7,
		// 2, 0; in the air gravity adds 5 per call whatever delta is.
		if(collision[2]){
			dy = 0;
			if(dx < 5 && dx > -5)
				dx = 0;
			else{
				if(dx > 0)
					dx -= 5;
				else if(dx < 0)
					dx += 5;
			}
		}
		else
			dy += 5;
		if(!collision[3])
			if(dy < 0)
				y += ((delta * dy) / 1000);
	}
	
	/**
	 * Returns flags for right, left, floor and ceiling: for each tile point it builds the tile's
	 * pixel rectangle and tests four probe strips just outside the particle box, as deep as this
	 * frame's travel.
	 */
	private boolean[] checkCollision(double delta, ArrayList<Point> points) {
		boolean[] crashed = new boolean[4];
		
		for (int i = 0; i < points.size(); i++) {
			double speed_normal = Math.abs((dx * delta) / 1000);
			double speed_gravity = Math.abs((dy * delta) / 1000);
				
			double xn = getX();
			double yn = getY();
			int width = Main.PARTICLE_WIDTH;
			int height = Main.PARTICLE_HEIGHT;
		
			// Distances round up to whole pixels and the side probes get one more: dx 30 over 16
			// ms gives 0.48, then 1, then 2.
			if(speed_normal % 1 != 0)
				speed_normal += 1 - (speed_normal % 1);
			if(speed_gravity % 1 != 0)
				speed_gravity += 1 - (speed_gravity % 1);
			speed_normal += 1;
			// A zero-height strip never intersects a Rectangle, so 1 px keeps a resting particle on
			// the ground.
			if(speed_gravity == 0)
				speed_gravity += 1;
			
			Rectangle collision = new Rectangle(points.get(i).x * Main.TILE_WIDTH,
					points.get(i).y * Main.TILE_HEIGHT, Main.TILE_WIDTH, Main.TILE_HEIGHT);
			
			if (collision.intersects(xn + width, yn, speed_normal, height))
				crashed[0] = true;
			
			if (collision.intersects(xn - speed_normal, yn, speed_normal, height))
				crashed[1] = true;
			
			if (collision.intersects(xn, yn + height, width, speed_gravity) ) {
				crashed[2] = true;
				
				// Clearing dy here shrinks the floor probe for tiles checked later in this loop to
				// 1 px.
				if (dy > 0)
					dy = 0;
				}			
			if (collision.intersects(xn, yn - speed_gravity, width, speed_gravity) ){
				crashed[3] = true;
				// Hitting a ceiling turns a rising particle down, once, however many tiles it touches.
				if (dy < 0)
					dy = -dy;
			}
		}
		return crashed;
	}
	
	
	
	public void setX(double x){
		this.x = x;
	}
	
	public void setY(double y){
		this.y = y;
	}
	
	public long getStartTime(){
		return startTime;
	}
	
	public long getDuration(){
		return duration;
	}
	
	public int getType(){
		return type;
	}
	
	public double getX(){
		return x;
	}
	
	public double getY(){
		return y;
	}
	
	public int getSx(){
		return sx;
	}
	
	public int getSy(){
		return sy;
	}
}
