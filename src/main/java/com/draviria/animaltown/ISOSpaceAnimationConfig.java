/*
 * Holds the shared static settings for the ambient cloud and fish animations, along with the
 * random picks built from them. initialize chooses a cloud direction once, sets the start and end
 * points thirty tiles beyond the map on the chosen axis, and derives the float duration from their
 * distance and a randomised speed. getIndexes draws distinct indexes from a weighted list without
 * replacement. disposeOnFinish clears the direction so the next initialize chooses again.
 */
package com.draviria.animaltown;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.util.DistributedProbabilityModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ISOSpaceAnimationConfig {
	public enum CloudDirection {
		LEFTTORIGHT,
		BOTTOMTOP;
	}
	/**
	 * Null means not yet chosen; initialize does nothing while a direction is set.
	 */
	public static CloudDirection cloudDirection = null;
	public static Random randomGen = new Random();
	public static Vector2 startPoint = null, endPoint = null;
	public static int cloudCount = 3;
	public static String cloudImagePrefix = "defaults/cloud_";
	
	public static int speed = 40;
	/**
	 * Captures speed's starting value of 40 at class load.
	 */
	private static final int BASE_SPEED = speed;
	public static float initialDelay = 15.0f;
	
	//fish config starts here
	public static int FISH_ANIMATION_REPEAT_COUNT = 100;
	public static float FISH_DIVING_IN_TIME = 4.5f, FISH_DIVING_DELAY = 1f;
	public static int FISH_SWIMMING_SPEED = 15;
	public static float DELAY_BETWEEN_FISH = 4f;
	public static int STATIC_ISO_Y_FISH = -9;
	
	public static int numberOfFish = 3;
	public static String fishImagePrefix = "defaults/fish_";
	public static List<String> fishAssetSet = new ArrayList<String>();
	static {
		fishAssetSet.clear();
		fishAssetSet.add("1");
		fishAssetSet.add("2");
		fishAssetSet.add("3");
	}
	public static Map<String, Float> fishSpeedMap = new HashMap<String, Float>();
	static {
		fishSpeedMap.clear();
		fishSpeedMap.put("1", 2.0f);
		fishSpeedMap.put("2", 2.8f);
		fishSpeedMap.put("3", 1.5f);
	}
	
	public static List<Color> fishColor = new ArrayList<Color>();
	
	static {
		fishColor.clear();
		// Each entry is a copy, so tinting it leaves libGDX's shared colour constants untouched.
		fishColor.add(new Color(Color.YELLOW));
		fishColor.add(new Color(Color.GREEN));
		fishColor.add(new Color(Color.ORANGE));
		fishColor.add(new Color(Color.BLUE));
		fishColor.add(new Color(Color.RED));
	}
	public static List<Integer> probablityList = new ArrayList<Integer>();
	
	//cloud 
	public static float cloudFloatDuration = 40;
	
	public static DistributedProbabilityModel dpm = null;
	
	/**
	 * Each direction is equally likely.
	 */
	public static CloudDirection randomCloudDirection() {
		int pick = randomGen.nextInt(CloudDirection.values().length);
		return  CloudDirection.values()[pick];
    }
	
	/**
	 * Refills the weights as 80, 15, 5, since getIndexes removes the weights it draws.
	 */
	public static void updatePdm() {
		probablityList.clear();
		probablityList.add(80);
		probablityList.add(15);
		probablityList.add(5);
	}
	
	public static void initialize(int minIsoX, int maxIsoX, int minIsoY, int maxIsoY) {
		if(cloudDirection == null) {
			cloudDirection = randomCloudDirection();
			
			if(cloudDirection == CloudDirection.LEFTTORIGHT) {
				// The cloud row is the midpoint between minIsoY + 9 and maxIsoY, e.g. minIsoY 0
				// and maxIsoY 41 give (9 + 41) / 2 = 25.
				int i = minIsoY + 9;
				startPoint = TileActor.getMapCoordinatesFromIsoCoordinates(minIsoX - 30, (i + maxIsoY) / 2, Config.getInitialMapSizeY(), new Vector2());
				endPoint = TileActor.getMapCoordinatesFromIsoCoordinates(maxIsoX + 30, (i + maxIsoY) / 2, Config.getInitialMapSizeY(), new Vector2());			
			}
			else {
				int i = minIsoX - 5;
				startPoint = TileActor.getMapCoordinatesFromIsoCoordinates((i + maxIsoX) / 2, minIsoY - 30, Config.getInitialMapSizeY(), new Vector2());
				endPoint = TileActor.getMapCoordinatesFromIsoCoordinates((i + maxIsoX) / 2, maxIsoY + 30, Config.getInitialMapSizeY(), new Vector2());			
			}
			
			float xDiff = startPoint.x - endPoint.x;
			float yDiff = startPoint.y - endPoint.y;
			
			//the float duration scales with the distance between startPoint and endPoint, so the clouds move at the chosen speed
			float length = (float) Math.sqrt((xDiff * xDiff) + (yDiff * yDiff));
			// speed restarts from its base value on each run. A length of 2000
			// at speed 50 gives a duration of 40.
			speed = BASE_SPEED;
			// Adds a scaled random bonus from 0 to 19, so the speed never drops below the base.
			speed += Config.scaleFS(randomGen.nextInt(20));
			cloudFloatDuration = length / speed;
		}
	}
	
	/**
	 * Returns at most three indexes, because each draw removes its weight; once the list is empty
	 * the total is 0 and no range matches.
	 */
	public static Set<Integer> getIndexes(int n){
		updatePdm();
		// Maps each weight back to its index, which relies on the weights being distinct.
		Map<Integer, Integer> pdmMap = new HashMap<Integer, Integer>();
		for(int i = 0; i < probablityList.size(); i++) {
			pdmMap.put(probablityList.get(i), i);
		}
		Set<Integer> indexes = new HashSet<Integer>();
		
		for(int i = 0; i < n; i++) {
			int rangeStart = 0, rangeEnd = 0, position = 0;
			Iterator<Integer> iterator = probablityList.iterator();
			while(iterator.hasNext()) {
				float val = iterator.next();
				position += val;
			}	
			
			// Draws in [0, total), then walks the cumulative ranges: total 100 and a draw of 90
			// falls in 80..95, picking weight 15 at index 1, and the next draw is taken from 80
			// and 5 out of 85.
			float randomVal = randomGen.nextFloat() * position;
			iterator = probablityList.iterator();
			position = 0;
			
			while(iterator.hasNext()) {
				float val = iterator.next();
				rangeEnd = (int) (rangeStart + val);
				if(randomVal >= rangeStart && randomVal < rangeEnd) {
					indexes.add(pdmMap.get(probablityList.get(position)));
					probablityList.remove(position);
					break;
				}
				rangeStart = rangeEnd;
				position++;
			}
		}
		return indexes;
	}
	
	/**
	 * The next initialize call picks a new direction, start point, end point and speed.
	 */
	public static void disposeOnFinish() {
		cloudDirection = null;
	}
}
