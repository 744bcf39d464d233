/*
 * Names the integer tile ids that the map stores and links each id to a sound family name, which
 * is used when a block is broken or placed. soundAttributes stays null until initSoundAttributes
 * has run, so that call must come before any lookup. The mouse handler appends a random number
 * from 1 to 4 to the family name to pick one sound variant. isDestroyable is a separate rule check
 * that depends on no shared state.
 */
package com.velrolix.map;

import java.util.HashMap;

/**
 * Holds only static constants and static members, and since it is abstract it cannot be
 * instantiated.
 */
public abstract class Block {
	/**
	 * The ids are not contiguous: numbers such as 6, 7, 10 and 11 have no constant here. The mouse
	 * handler treats 0 as the empty tile: it writes 0 when a block is broken and accepts only
	 * positive ids as breakable.
	 */
	public static final int STONE = 2;
	public static final int DIRT = 3;
	public static final int GRASS = 4;
	public static final int PLANK = 5;
	public static final int BRICK = 8;
	public static final int TNT = 9;
	public static final int COBWEB = 12;
	public static final int RED_FLOWER = 13;
	public static final int YELLOW_FLOWER = 14;
	public static final int WATER = 15;
	public static final int TREE = 16;
	public static final int COBBLESTONE = 17;
	public static final int BEDROCK = 18;
	public static final int SAND = 19;
	public static final int GRAVEL = 20;
	public static final int WOOD = 21;
	public static final int LEAVES = 23;
	public static final int LADDER = 26;
	public static final int FLY_AGARIC = 29;
	public static final int MUSHROOM = 30;
	public static final int LAVA = 31;
	public static final int GOLD_ORE = 33;
	public static final int IRON_ORE = 34;
	public static final int COAL = 35;
	public static final int BOOKSHELF = 36;
	public static final int MOSS_STONE = 37;
	public static final int OBSIDIAN = 38;
	public static final int IRON_BLOCK = 40;
	public static final int GOLD_BLOCK = 41;
	public static final int SPONGE = 49;
	public static final int GLASS = 50;
	public static final int RED_WOOL = 65;
	public static final int ORANGE_WOOL = 66;
	public static final int YELLOW_WOOL = 67;
	public static final int LIGHT_GREEN_WOOL = 68;
	public static final int GREEN_WOOL = 69;
	public static final int DARK_GREEN_WOOL = 70;
	public static final int CYAN_WOOL = 71;
	public static final int LIGHT_BLUE_WOOL = 72;
	public static final int BLUE_WOOL = 73;
	public static final int PURPLE_WOOL = 74;
	public static final int DARK_PINK_WOOL = 75;
	public static final int PINK_WOOL = 76;
	public static final int LIGHT_PINK_WOOL = 77;
	public static final int DARK_GRAY_WOOL = 78;
	public static final int GRAY_WOOL = 79;
	public static final int WHITE_WOOL = 80;
	
	/**
	 * Keyed by the tile id constants below; each call to initSoundAttributes replaces the whole
	 * map with a new instance rather than clearing the old one.
	 */
	public static HashMap<Integer, String> soundAttributes;
	
	public static void initSoundAttributes() {
		soundAttributes = new HashMap<Integer, String>();
		
		// Ids without an entry, such as WATER and LAVA, give null from get.
		soundAttributes.put(Block.STONE, "stone");
		// Several ids share one family. For example, dirt, TNT, leaves and the plant blocks all
		// use the grass sounds.
		soundAttributes.put(Block.DIRT, "grass");
		soundAttributes.put(Block.GRASS, "grass");
		soundAttributes.put(Block.PLANK, "wood");
		soundAttributes.put(Block.BRICK, "stone");
		soundAttributes.put(Block.TNT, "grass");
		soundAttributes.put(Block.COBWEB, "cloth");
		soundAttributes.put(Block.RED_FLOWER, "grass");
		soundAttributes.put(Block.YELLOW_FLOWER, "grass");
		soundAttributes.put(Block.TREE, "grass");
		soundAttributes.put(Block.COBBLESTONE, "stone");
		soundAttributes.put(Block.BEDROCK, "stone");
		soundAttributes.put(Block.SAND, "sand");
		soundAttributes.put(Block.GRAVEL, "gravel");
		soundAttributes.put(Block.WOOD, "wood");
		soundAttributes.put(Block.LEAVES, "grass");
		soundAttributes.put(Block.LADDER, "wood");
		soundAttributes.put(Block.FLY_AGARIC, "grass");
		soundAttributes.put(Block.MUSHROOM, "grass");
		soundAttributes.put(Block.GOLD_ORE, "stone");
		soundAttributes.put(Block.IRON_ORE, "stone");
		soundAttributes.put(Block.COAL, "stone");
		soundAttributes.put(Block.BOOKSHELF, "wood");
		soundAttributes.put(Block.MOSS_STONE, "stone");
		soundAttributes.put(Block.OBSIDIAN, "stone");
		soundAttributes.put(Block.IRON_BLOCK, "stone");
		soundAttributes.put(Block.GOLD_BLOCK, "stone");
		soundAttributes.put(Block.SPONGE, "grass");
		// Glass maps to stone, but on left click the mouse handler plays the glass sounds for
		// glass instead, so this entry is reached only when glass is placed.
		soundAttributes.put(Block.GLASS, "stone");
		soundAttributes.put(Block.RED_WOOL, "cloth");
		soundAttributes.put(Block.ORANGE_WOOL, "cloth");
		soundAttributes.put(Block.YELLOW_WOOL, "cloth");
		soundAttributes.put(Block.LIGHT_GREEN_WOOL, "cloth");
		soundAttributes.put(Block.GREEN_WOOL, "cloth");
		soundAttributes.put(Block.DARK_GREEN_WOOL, "cloth");
		soundAttributes.put(Block.CYAN_WOOL, "cloth");
		soundAttributes.put(Block.LIGHT_BLUE_WOOL, "cloth");
		soundAttributes.put(Block.BLUE_WOOL, "cloth");
		soundAttributes.put(Block.PURPLE_WOOL, "cloth");
		soundAttributes.put(Block.PINK_WOOL, "cloth");
		soundAttributes.put(Block.LIGHT_PINK_WOOL, "cloth");
		soundAttributes.put(Block.DARK_PINK_WOOL, "cloth");
		soundAttributes.put(Block.DARK_GRAY_WOOL, "cloth");
		soundAttributes.put(Block.GRAY_WOOL, "cloth");
		soundAttributes.put(Block.WHITE_WOOL, "cloth");
	}
	
	/**
	 * Returns false only for BEDROCK. Every other int counts as destroyable, including 0, WATER,
	 * LAVA and ids that have no constant.
	 */
	public static boolean isDestroyable(int type) {
		// bedrock cannot be destroyed
		if(type==Block.BEDROCK)
			return false;
		else
			return true;
	}
}
