/*
 * Keeps the corner points of the user's expansion outline as isometric (x, y) pairs and turns them
 * into border assets. Two static maps index the same points by row and by column.
 * getFirstBorderUserAssets loads the points from the user data into these maps. It then walks each
 * closed rectilinear outline from each point to its edge partner and lays first-border assets
 * along every edge. When a tile group is expanded, afterExpansion removes the points it covers and
 * adds corner points from the tiles around it. It then prunes points that are no longer corners,
 * checks that every remaining point still lies on a closed outline, and sends the added and
 * deleted points to the server. The maps, the visited flags and the border asset id counter are
 * shared static state, cleared by the two dispose methods.
 */
package com.draviria.animaltown.user;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.GameRegions;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.actors.BorderActor;
import com.draviria.animaltown.actors.CloudAssetActor;
import com.draviria.animaltown.actors.FinalBorderActor;
import com.draviria.animaltown.actors.SecondBorderActor;
import com.draviria.animaltown.actors.StaticBorderActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;
import com.draviria.crashreport.DiffDataSender;
import com.draviria.crashreport.LogEventType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class UserExpansion 
{
	/**
	 * Both comparators sort ascending on one coordinate only, so getNextUserExpansionPoint can
	 * pick the nearest point in a direction from the list's first or last element.
	 */
	private static Comparator<UserExpansion> yPositionComparator = new YPositionComparator();
	private static Comparator<UserExpansion> xPositionComparator = new XPositionComparator();
	/**
	 * Row index keyed by y: each list holds every point with that y. The x map below is the column
	 * index. Every point must be in both maps, because lookups use one map or the other.
	 */
	public static Map<Integer,List<UserExpansion>> userExpansionYPositionMap = new HashMap<Integer,List<UserExpansion>>();
	public static Map<Integer,List<UserExpansion>> userExpansionXPositionMap = new HashMap<Integer,List<UserExpansion>>();
	/**
	 * Evaluated at class initialisation, so the user id must parse as a long by then. For example,
	 * user id 7 gives a starting id of 8000000.
	 */
	private static long borderUserAssetIdCounter = (Long.parseLong(User.getUserId(false))+1)*1000000; 
	public int x;
	public int y;
	public String location;
	/**
	 * Set during the outline walks so that getNextUserExpansionPoint does not step back onto a
	 * point already traversed.
	 */
	public boolean visited = false;
	public boolean deleteable = true;
	public static final int EXPANSION_SIZE = 2;
	/**
	 * Chooses which first-border image state each generated border asset uses.
	 */
	public static Random random = new Random();
	public static int countforStaticBorder = 0;
	
	/**
	 * Filled only by debugThings with the total number of points in the column map.
	 */
	public static int numberOfExpansionPoints = 0;
	
	public UserExpansion(int _x, int _y)
	{
		this.x = _x;
		this.y = _y;
	}
	
	/**
	 * Stores the location's name. The two-argument constructor leaves location null, which
	 * toString prints as "null".
	 */
	public UserExpansion(int _x, int _y, GameLocation location)
	{
		this.x = _x;
		this.y = _y;
		this.location = location.getName();
	}

	/**
	 * Hashing and equality use only x and y, so list contains and remove calls in the maps match
	 * points by coordinates, ignoring location and visited.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + x;
		result = prime * result + y;
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UserExpansion other = (UserExpansion)obj;
		if (x != other.x)
			return false;
		if (y != other.y)
			return false;
		return true;
	}
	
	/**
	 * Asks the server to reset the expansion data of the current location, whose enum name is sent
	 * in lower case.
	 */
	private static void resetThicket()
	{
		ServerApi.takeResetExpansionAction(ServerAction.RESET_USER_EXPANSION, true, Utility.toLowerCase(Config.CURRENT_LOCATION.name()));
	}

	
	
	/**
	 * Returns first-border assets for every closed outline found among the user's stored points,
	 * and fills both position maps as a side effect. Each walk consumes points from the
	 * non-visited list. A shared counter caps the total number of inner and outer iterations at
	 * 2000 so that a broken outline cannot loop forever.
	 */
	public static List<UserAsset> getFirstBorderUserAssets()
	{
		// Copied into an ArrayList because the list from Arrays.asList is fixed-size and the walk
		// below removes from it.
		List<UserExpansion> userExpansionsNonVisited = new ArrayList<UserExpansion>(Arrays.asList(User.userDataWrapper.userExpansions));
		List<UserExpansion> duplicateUserExpansions = new ArrayList<UserExpansion>();
		//Add only First Border Asset to User Expansion 
		
		String expansionDebugData = "";
		for(UserExpansion userexpansion : userExpansionsNonVisited)
		{
			expansionDebugData += userexpansion.x+","+userexpansion.y+":";
			// A point whose coordinates are already in the maps is collected as a duplicate, so
			// only its first occurrence takes part in the walk.
			if (addToUserExpansionPositionMap(userexpansion)) {
				duplicateUserExpansions.add(userexpansion);
			}
		}
		expansionDebugData += "\n";
		if (duplicateUserExpansions.size() > 0) {
			// Runs backwards so removal does not shift indexes still to be visited. It compares by
			// identity, so only the duplicate objects are dropped and the first occurrence kept in
			// the maps survives.
			for (int i = userExpansionsNonVisited.size() - 1; i >= 0; i--) {
				for (UserExpansion duplicate : duplicateUserExpansions) {
					if (userExpansionsNonVisited.get(i) == duplicate) {
						userExpansionsNonVisited.remove(i);
						break;
					}
				}
			}
		}
		
		List<UserAsset> borderUserAssets = new ArrayList<UserAsset>();
		int timesLooped = 0;
		// A closed rectilinear outline needs at least four corners, so three or fewer leftover
		// points cannot start a new walk.
		while(userExpansionsNonVisited.size()>3 && (++timesLooped <= 2000))
		{
			// Snapshot taken so the walk's first point can still be reached through
			// userExpansions.get(0) after it is removed from the live list.
			List<UserExpansion> userExpansions = new ArrayList<UserExpansion>(userExpansionsNonVisited);
			UserExpansion startPointUserExpansion = userExpansions.get(0);
			UserExpansion endPointUserExpansion = null;
			try {
				// If this throws, endPointUserExpansion stays null and the inner loop is skipped.
				// The start point is then never removed, so the outer loop picks it again on each
				// pass until the counter passes 2000.
				endPointUserExpansion = startPointUserExpansion.getNextUserExpansionPoint();
			}
			catch(Exception e){
				// no next point; the loop limit below catches a border that never closes
			}
			
			List<UserAsset> aLoopCompletedBorderAssets = new ArrayList<UserAsset>();
			while(endPointUserExpansion != null && (++timesLooped <= 2000))
			{
				aLoopCompletedBorderAssets.addAll(createFirstBorderAssetBetweenTwoUserExpansionPoints(startPointUserExpansion, endPointUserExpansion));
				// Marking the point visited before moving on stops the next lookup from choosing
				// it as the partner of the following point.
				startPointUserExpansion.visited = true;
				userExpansionsNonVisited.remove(startPointUserExpansion);
				startPointUserExpansion = endPointUserExpansion;
				try {
					endPointUserExpansion = startPointUserExpansion.getNextUserExpansionPoint();
				}
				catch(Exception exception)
				{
					// no next point; the walk of this border ends here
					endPointUserExpansion = null;
				}
				if (endPointUserExpansion == null){break;}
				// Resets the walk's first point to unvisited after each step so the outline can
				// close back onto it. Once the walk arrives there, both of that point's partners
				// are visited, the next lookup returns null, and the loop breaks.
				if(endPointUserExpansion != null){userExpansions.get(0).visited = false;}
			}
			borderUserAssets.addAll(aLoopCompletedBorderAssets);
		}
		
		// The counter only exceeds 2000 when some walk never finished, so this branch logs the
		// inconsistency. Otherwise it stores this session's point list as the expansion debug
		// data.
		if (timesLooped > 2000)
		{
			String expansiondata = "Default";
	
			expansiondata += DiffDataSender.getExpansionDebugData();
			KiwiGame.deviceApp.getCustomLogger().handleException(new Exception(expansiondata),LogEventType.INCONSISTENT_BORDER_ERROR);
			KiwiGame.deviceApp.logHandledExceptions(new UserExpansionException("Loop exceded 2000 count"));
		}
		else
		{
			DiffDataSender.refreshExpansionDebugFile(expansionDebugData);
		}
		
		// With the reset parameter on, a broken outline clears the server-side expansion and the
		// app exits, so the next start rebuilds from reset data.
		if(GameParameter.resetNewExpansionThicket && timesLooped > 2000)
		{
			resetThicket();	
			KiwiGame.startExitThread();
		}
		
		return borderUserAssets;
	}
	
	/*
	 * true if the expansion was already in the map
	 */
	private static boolean addToUserExpansionPositionMap(UserExpansion userexpansion)
	{
		// Returns false only when the point was newly added to both lists. It returns true when
		// the row list already held those coordinates, and getFirstBorderUserAssets treats that as
		// a duplicate.
		boolean result = true;
		List<UserExpansion> userExpansionSameY = userExpansionYPositionMap.get(userexpansion.y);
		if(userExpansionSameY == null)
		{
			userExpansionSameY = new ArrayList<UserExpansion>();
			userExpansionYPositionMap.put(userexpansion.y, userExpansionSameY);
		}
		if(!userExpansionSameY.contains(userexpansion))
		{
			userExpansionSameY.add(userexpansion);
			
			List<UserExpansion> userExpansionSameX = userExpansionXPositionMap.get(userexpansion.x);

			if(userExpansionSameX == null)
			{
				userExpansionSameX = new ArrayList<UserExpansion>();
				userExpansionXPositionMap.put(userexpansion.x, userExpansionSameX);				
			}
			if(!userExpansionSameX.contains(userexpansion))
			{
				userExpansionSameX.add(userexpansion);							
				result = false;
			}

		}			
		return result;
	}
	
	private static void removeFromUserExpansionPositionMap(UserExpansion userexpansion,boolean debug)
	{
		// Lists are emptied but never removed, so their keys stay in the maps with size 0.
		// isCornerPoint and validateBoundaries both see these keys.
		List<UserExpansion> userExpansionSameY = userExpansionYPositionMap.get(userexpansion.y);
		if(userExpansionSameY != null)
		{
			userExpansionSameY.remove(userexpansion);
			userExpansionYPositionMap.put(userexpansion.y, userExpansionSameY);
			
		}
		List<UserExpansion> userExpansionSameX = userExpansionXPositionMap.get(userexpansion.x);
		if(userExpansionSameX != null)
		{
			userExpansionSameX.remove(userexpansion);
			userExpansionXPositionMap.put(userexpansion.x, userExpansionSameX);							

		}
		
		// Debug
		if (Config.USE_USER_EXPANSION && Config.DEBUG_USER_EXPANSION) {
			// Removes the debug label that debugThings named "x,y" for this point.
			Actor label = KiwiGame.gameStage.findActor(userexpansion.x + "," + userexpansion.y);
			if (label != null) {
				KiwiGame.gameStage.removeActor(label);
			}
		}
	}
	
	/**
	 * Finds this point's edge partner along its column or row. The point's own x and y must be
	 * keys in both maps. Directions are tried in the order greater y, smaller y, greater x,
	 * smaller x. The first unvisited candidate is returned; exactly two visited candidates return
	 * null; any other outcome throws ExpansionInvalidException.
	 */
	private UserExpansion getNextUserExpansionPoint() throws Exception
	{
		List<UserExpansion> userExpansionSameXGreaterY = new ArrayList<UserExpansion>();
		List<UserExpansion> userExpansionSameXSmallerY = new ArrayList<UserExpansion>();
		List<UserExpansion> userExpansionSameYGreaterX = new ArrayList<UserExpansion>();
		List<UserExpansion> userExpansionSameYSmallerX = new ArrayList<UserExpansion>();
		int alreadyVisitedUserExpansionCount = 0;
		for(UserExpansion nextUserExpansion : userExpansionXPositionMap.get(x))
		{
			if(nextUserExpansion.y > y)
			{
				userExpansionSameXGreaterY.add(nextUserExpansion);
			}
			else if(nextUserExpansion.y < y)
			{
				userExpansionSameXSmallerY.add(nextUserExpansion);
			}
		}
		for(UserExpansion nextUserExpansion : userExpansionYPositionMap.get(y))
		{
			if(nextUserExpansion.x > x)
			{
				userExpansionSameYGreaterX.add(nextUserExpansion);
			}
			else if(nextUserExpansion.x < x)
			{
				userExpansionSameYSmallerX.add(nextUserExpansion);
			}
		}
		
		UserExpansion expansion;
		// Points on one line pair up into edges in sorted order, so an odd count on one side means
		// this point's partner is the nearest point on that side. Example: column points at y = 0,
		// 4, 8, 12 and this point at y = 4. Greater y holds 8 and 12 (even, so no edge up), while
		// smaller y holds only 0 (odd), so the edge runs to y = 0.
		if(userExpansionSameXGreaterY.size()%2 == 1)
		{
			// After the ascending sort, the first element is the nearest point above.
			Collections.sort(userExpansionSameXGreaterY, yPositionComparator);
			expansion = userExpansionSameXGreaterY.get(0);
			if (expansion != null) {
				if(!expansion.visited)
				{
					return expansion;
				}
				else
				{
					alreadyVisitedUserExpansionCount++;
				}
			}
		}
		if(userExpansionSameXSmallerY.size()%2 == 1)
		{					
			Collections.sort(userExpansionSameXSmallerY, yPositionComparator);
			// For the smaller side, the nearest point is the last element of the ascending sort.
			expansion = userExpansionSameXSmallerY.get(userExpansionSameXSmallerY.size()-1);
			if (expansion != null) {
				if(!expansion.visited)
				{
					return expansion;
				}
				else
				{
					alreadyVisitedUserExpansionCount++;
				}
			}
		}
		if(userExpansionSameYGreaterX.size()%2 == 1)
		{
			Collections.sort(userExpansionSameYGreaterX, xPositionComparator);
			expansion = userExpansionSameYGreaterX.get(0);
			if (expansion != null) {
				if(!expansion.visited)
				{
					return expansion;
				}
				else
				{
					alreadyVisitedUserExpansionCount++;
				}
			}
		}
		if(userExpansionSameYSmallerX.size()%2 == 1)
		{					
			Collections.sort(userExpansionSameYSmallerX, xPositionComparator);
			expansion = userExpansionSameYSmallerX.get(userExpansionSameYSmallerX.size()-1);
			if (expansion != null) {
				if(!expansion.visited)
				{
					return expansion;
				}
				else
				{
					alreadyVisitedUserExpansionCount++;
				}
			}
		}
		// Both neighbours already visited: the loop is closed
		if(alreadyVisitedUserExpansionCount==2)
		{
			return null;
		}
		
		// Reached when fewer than two directions have an odd count, or one candidate is visited
		// and none is free. Both callers catch this and treat it as a broken outline.
		throw new ExpansionInvalidException("Next Expansion Point couldn't be found");
	}
	
	/**
	 * Generates first-border assets along one axis-aligned edge between two partner points. Each
	 * asset takes the next id from the shared counter.
	 */
	private static List<UserAsset> createFirstBorderAssetBetweenTwoUserExpansionPoints(UserExpansion first ,UserExpansion second)
	{
		// The asset state lists are loaded once and cached in static fields of the actor classes.
		if(BorderActor.firstBorderAssetStates == null)
		{
			BorderActor.firstBorderAssetStates = AssetHelper.getAssetStateForFirstBorder();
		}
		if(StaticBorderActor.staticBorderAssetStates == null)
		{
			StaticBorderActor.staticBorderAssetStates = AssetHelper.getAssetStateForStaticBorder();
		}
		List<UserAsset> borderUserAssetList = new ArrayList<UserAsset>();
		if(first.x == second.x)
		{
			// The vertical pass includes both end points, so corners get their assets here.
			// Example with step 2: from y = 2 to y = 8 it places assets at 2, 4, 6 and 8.
			int startY = Math.min(first.y, second.y);
			int endY = Math.max(first.y, second.y);
			for(int y= startY; y<=endY; y= y+Config.BORDER_ASSET_ISO_SIZE)
			{
				// Single positions at or below the cut-off are skipped while the rest of the edge
				// is still filled.
				if (y <= Config.NO_BORDER_START_ISOY)
				{
					continue; // No border assets at or below NO_BORDER_START_ISOY
				}
				//put First Border Asset
				{
					// The image index is uniform in [0, FIRST_BORDER_IMAGE_COUNT). The counter is
					// read first and then incremented.
					UserAsset borderUserAsset = new UserAsset(borderUserAssetIdCounter, BorderActor.firstBorderAssetStates.get(random.nextInt(Config.FIRST_BORDER_IMAGE_COUNT)), first.x, y, false);
					borderUserAssetIdCounter++;
					borderUserAssetList.add(borderUserAsset);
				}
			}
			
		}
		else
		{
			// Both ends are trimmed by one step because the vertical edges already cover the
			// corners. Example with step 2: from x = 0 to x = 6 it yields x = 2 and 4. Partners
			// one step apart yield nothing.
			int startX = Math.min(first.x, second.x) + Config.BORDER_ASSET_ISO_SIZE;
			int endX = Math.max(first.x, second.x)-Config.BORDER_ASSET_ISO_SIZE;
			int yPos = first.y;
			
			// A horizontal edge lies on a single row, so a row at or below the cut-off is skipped
			// as a whole.
			if (yPos <= Config.NO_BORDER_START_ISOY)
			{
				return borderUserAssetList;
			}
			for(int x=startX;x<= endX; x= x+Config.BORDER_ASSET_ISO_SIZE)
			{
				UserAsset borderUserAsset;
				// With a step of 2, each position is converted to the base tile of its 2x2 tile
				// group before the asset is created.
				if (Config.BORDER_ASSET_ISO_SIZE == 2)
				{
					Vector2 baseTileCoordinates = TileActor.TileGroup2x2.getBaseTileCoordinates(x, yPos);
					borderUserAsset = new UserAsset(borderUserAssetIdCounter, BorderActor.firstBorderAssetStates.get(random.nextInt(Config.FIRST_BORDER_IMAGE_COUNT)), (int)baseTileCoordinates.x, (int)baseTileCoordinates.y, false);
				}
				else
				{
					borderUserAsset = new UserAsset(borderUserAssetIdCounter, BorderActor.firstBorderAssetStates.get(random.nextInt(Config.FIRST_BORDER_IMAGE_COUNT)), x, yPos, false);
				}

				borderUserAssetIdCounter++;
				borderUserAssetList.add(borderUserAsset);
			}
		}

		return borderUserAssetList;

	}
	
	/**
	 * Used to report the loop-limit case in the logs; checkValidExpansionPoints also wraps it in a
	 * RuntimeException.
	 */
	public static class UserExpansionException extends Exception
	{
		public UserExpansionException() {}
	    public UserExpansionException(String message)
	    {
	       super(message);
	    }
	}

	/**
	 * Thrown when no edge partner can be found for a point.
	 */
	public static class ExpansionInvalidException extends Exception
	{
		public ExpansionInvalidException() {}
	    public ExpansionInvalidException(String message)
	    {
	       super(message);
	    }
	}
	
	/**
	 * Shares the counter with border generation. It increments before returning, so it hands out
	 * the value after the last id used.
	 */
	public static synchronized long getNextBorderUserAssetId(){
		borderUserAssetIdCounter++;
		return borderUserAssetIdCounter;
	}

	/**
	 * Updates the points after a tile group is expanded, validates the result, and sends the full
	 * previous point list plus the additions and deletions to the server.
	 */
	public static void afterExpansion(BorderActor.TileGroup tileGroup,Map<DbResource.Resource, Integer> resourceDifference, BorderActor actorInExpansion)
	{
		String existingUserExpansionString = "";
		
		for(List<UserExpansion> userExpansionList : userExpansionXPositionMap.values())
		{
			for(UserExpansion ue : userExpansionList){
				existingUserExpansionString += (ue.x + "_" + ue.y + ":");
			}
		}
		
		// Strips the trailing colon. This needs at least one point in the maps, because on an
		// empty map substring(0, -1) throws.
		existingUserExpansionString = existingUserExpansionString.substring(0,existingUserExpansionString.length()-1);

		List<UserExpansion> alreadyAddedUserExpansions = new ArrayList<UserExpansion>();
		List<UserExpansion> newlyAddedUserExpansions = new ArrayList<UserExpansion>();
		List<UserExpansion> deletedUserExpansions = new ArrayList<UserExpansion>();

		String debugString = "TileGroup Expansion Points deleted : ";

		// Each point lying on a member tile of the expanded group is removed. The loop works on a
		// copy because removal edits the list being walked.
		for(TileActor tileActor : tileGroup.members)
		{

			List<UserExpansion> sameX = userExpansionXPositionMap.get(tileActor.isoX);
			if(sameX != null)
			{
				for(UserExpansion userexpansionsamex : new ArrayList<UserExpansion>(sameX))
				{
					if(userexpansionsamex.y == tileActor.isoY)
					{
						removeFromUserExpansionPositionMap(userexpansionsamex, true);
						deletedUserExpansions.add(userexpansionsamex); // Sent to the server below
						debugString += userexpansionsamex + ";";
					}
				}
			}					
			
		}
		
		debugString += " ....... Corner Points for Expansion : ";

		// Every qualifying tile around the group becomes a candidate corner. Coordinates that
		// already exist are set aside for the pruning pass instead of being added again.
		for(TileActor tileActor : getCornerPointsForExpansion(tileGroup))
		{
			UserExpansion userexpansion = new UserExpansion(tileActor.isoX, tileActor.isoY,Config.CURRENT_LOCATION);
			debugString += userexpansion;
			if(!existsInUserExpansion(userexpansion))
			{
				addToUserExpansionPositionMap(userexpansion);
				newlyAddedUserExpansions.add(userexpansion);
				debugString += "(NAUE);";
			}
			else
			{
				alreadyAddedUserExpansions.add(userexpansion);
				debugString += "(AAUE);";
			}
		} 
		
		// Kept apart from newlyAddedUserExpansions because that list shrinks during pruning.
		List<UserExpansion> deleteableNewlyAddedUserExpansions = new ArrayList<UserExpansion>(newlyAddedUserExpansions);

		debugString += "......... Deleting Already added user expansions : "; boolean anyUserExpansionDeleted;
		// Repeats until a pass deletes nothing, because removing one point changes the row and
		// column counts that decide whether the others are still corners.
		do {
			List<UserExpansion> copyOfalreadyAddedUserExpansions = new ArrayList<UserExpansion>(alreadyAddedUserExpansions);
			anyUserExpansionDeleted = false;
			for(UserExpansion userexpansion: copyOfalreadyAddedUserExpansions)
			{
				if(!isCornerPoint(userexpansion))
				{
					removeFromUserExpansionPositionMap(userexpansion, true);
					alreadyAddedUserExpansions.remove(userexpansion);
					deletedUserExpansions.add(userexpansion);
					anyUserExpansionDeleted = true;
					debugString += userexpansion + ";";
				}
			}
		} while(anyUserExpansionDeleted);

		debugString += " ......... Deleting newly added user expansions : ";

		// A single pass is enough here. Points removed in this pass were never on the server, so
		// they are only dropped from the added list and not reported as deleted.
		for(UserExpansion userexpansion: new ArrayList<UserExpansion>(deleteableNewlyAddedUserExpansions))
		{
			if(!isCornerPoint(userexpansion))
			{
				removeFromUserExpansionPositionMap(userexpansion, true);
				newlyAddedUserExpansions.remove(userexpansion);
				debugString += userexpansion + ";";
			}
		}
		
		if (newlyAddedUserExpansions.size() == 0 && deletedUserExpansions.size() == 0) { // Nothing changed: only valid when exactly four points were already present
			if(alreadyAddedUserExpansions.size() == 4) {
				// These four points are removed from the maps and reported as deletions, so the
				// server still receives a change.
				for(UserExpansion userexpansion: alreadyAddedUserExpansions)
				{
					removeFromUserExpansionPositionMap(userexpansion, true);
					deletedUserExpansions.add(userexpansion);
				}
			} else {
				throw new RuntimeException("Invalid condition: Debug this Existing expansion"+ existingUserExpansionString + " Debug String: " + debugString);
			}
		}

		//call Server
		String expansionDebugData = "";
		
		// Stored as "Exp-del:x,y:...", then a newline and "Exp-add:x,y:...", to go with error
		// reports.
		expansionDebugData += "Exp-del:";
		for(UserExpansion del: deletedUserExpansions)
		{
			expansionDebugData += del.x + "," + del.y+ ":";
		}
		expansionDebugData += "\nExp-add:";
		for(UserExpansion add: newlyAddedUserExpansions)
		{
			expansionDebugData += add.x + "," + add.y+ ":";
		}
		
		DiffDataSender.saveExpansionDebugData(expansionDebugData + "\n");
		// Runs before the server call. It throws when the new point set does not form closed
		// outlines, so an inconsistent set is never sent.
		checkValidExpansionPoints(actorInExpansion, debugString);
		
		ServerApi.takeAction(ServerAction.EXPANSION, existingUserExpansionString, newlyAddedUserExpansions, deletedUserExpansions,resourceDifference, true , actorInExpansion);
	}
	
	/**
	 * Recounts all points and places a "X: x Y: y" label named "x,y" above each point's base tile,
	 * which removeFromUserExpansionPositionMap later looks up by that name.
	 */
	public static void debugThings()
	{
		numberOfExpansionPoints = 0;
		for(List<UserExpansion> userexpansionlist : userExpansionXPositionMap.values())
		{
			numberOfExpansionPoints = numberOfExpansionPoints + userexpansionlist.size();
			for(UserExpansion us : userexpansionlist)
			{
				int x = us.x;
				int y = us.y;
				TileActor tileActor = KiwiGame.gameStage.baseTileGroup.getTileAt(x, y);
				
				Label point = new Label("X: "+ x+ " Y: "+y, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_10_WHITE), x+","+y);
				// The name check avoids adding a second label for the same point on repeated
				// calls, and points without a base tile get no label.
				if (KiwiGame.gameStage.findActor(point.name) ==null && tileActor != null) {
					point.x = tileActor.x + tileActor.width - 100;
					point.y = tileActor.y + tileActor.height;
					KiwiGame.gameStage.addActor(point);
				}
				
			}
		}
	}
	
	/**
	 * Encodes where a tile lies relative to the group's base primary tile: 0 up, 1 right, 2 down,
	 * 3 left, 4 top-left, 5 top-right, 6 bottom-right, 7 bottom-left.
	 */
	private static int getOrientationRelativeToExpansion(BorderActor.TileGroup tileGroup, TileActor tileActor)
	{
		// check x
		if (tileActor.isoX > tileGroup.basePrimaryTile.isoX) { // Right side
			if (tileActor.isoY < tileGroup.basePrimaryTile.isoY) { // Bottom Right
				return 6;
			} else if (tileActor.isoY > tileGroup.basePrimaryTile.isoY) { // Top Right
				return 5;
			} else {
				return 1;
			}
		} else if (tileActor.isoX < tileGroup.basePrimaryTile.isoX) { // Left Side
			if (tileActor.isoY < tileGroup.basePrimaryTile.isoY) { // Bottom Left
				return 7;
			} else if (tileActor.isoY > tileGroup.basePrimaryTile.isoY) { // Top Left
				return 4;
			} else {
				return 3;
			}
		} else { // Vertical 
			if (tileActor.isoY > tileGroup.basePrimaryTile.isoY) { // Up
				return 0;
			} else {
				// Same x with an equal or smaller y falls here, so the base tile itself also
				// returns 2.
				return 2;
			}
		}
	}
	
	/**
	 * Maps a tile to an expansion point from the second-border actors one border step away,
	 * shifting by one tile where the border lies to the side. It returns null when no case matches
	 * or when the shifted tile does not exist.
	 */
	private static TileActor getValidExpansionPointCorrespondingToGeneratedPoint(TileActor tileActor)
	{
		// First case: a second border one step above this tile. The result is shifted to (x-1,
		// y+1) or (x+1, y+1) according to which diagonal tile below exists.
		TileActor tempTileActor = TileActor.getTileActorAt(tileActor.isoX, tileActor.isoY+Config.BORDER_ASSET_ISO_SIZE);
		
		if(tempTileActor!=null && tempTileActor.placedActor instanceof SecondBorderActor)
		{
			//Has a border on top so consider edge point
			if(TileActor.getTileActorAt(tileActor.isoX+Config.BORDER_ASSET_ISO_SIZE,tileActor.isoY-Config.BORDER_ASSET_ISO_SIZE)!=null
					&& tileActor.placedActor instanceof SecondBorderActor)
			{
				tileActor = TileActor.getTileActorAt(tileActor.isoX-1,tileActor.isoY+1);
				return tileActor;
			}
			else if(TileActor.getTileActorAt(tileActor.isoX+Config.BORDER_ASSET_ISO_SIZE,tileActor.isoY+Config.BORDER_ASSET_ISO_SIZE)!=null
					&& tileActor.placedActor instanceof SecondBorderActor)
			{
				tileActor = TileActor.getTileActorAt(tileActor.isoX+1,tileActor.isoY+1);
				return tileActor;
			}
		}
		else
		{
			// Second case: a second border one step below. The result keeps this tile or shifts it
			// to (x+1, y) according to the diagonal checks.
			tempTileActor = TileActor.getTileActorAt(tileActor.isoX, tileActor.isoY-Config.BORDER_ASSET_ISO_SIZE);
			if (tempTileActor!=null && tempTileActor.placedActor instanceof SecondBorderActor)
			{
				//Has a border on bottom so consider edge point
				if(TileActor.getTileActorAt(tileActor.isoX-Config.BORDER_ASSET_ISO_SIZE,tileActor.isoY-Config.BORDER_ASSET_ISO_SIZE)!=null
						&& tileActor.placedActor instanceof SecondBorderActor)
				{
					return tileActor;
				}
				else if(TileActor.getTileActorAt(tileActor.isoX+Config.BORDER_ASSET_ISO_SIZE,tileActor.isoY-Config.BORDER_ASSET_ISO_SIZE)!=null
						&& tileActor.placedActor instanceof SecondBorderActor)
				{
					tileActor = TileActor.getTileActorAt(tileActor.isoX+1,tileActor.isoY);
					return tileActor;
				}
			}
		}
		// Fallback when neither vertical case returned: the four diagonal tiles one step away are
		// tried in the order up-left, up-right, down-left, down-right.
		tempTileActor = TileActor.getTileActorAt(tileActor.isoX-Config.BORDER_ASSET_ISO_SIZE, tileActor.isoY+Config.BORDER_ASSET_ISO_SIZE);
		if(tempTileActor!=null && tempTileActor.placedActor instanceof SecondBorderActor)
		{
			tileActor = TileActor.getTileActorAt(tileActor.isoX-1,tileActor.isoY+1);
		}
		else if(TileActor.getTileActorAt(tileActor.isoX+Config.BORDER_ASSET_ISO_SIZE,tileActor.isoY+Config.BORDER_ASSET_ISO_SIZE)!=null
				&& tileActor.placedActor instanceof SecondBorderActor)
		{
			tileActor = TileActor.getTileActorAt(tileActor.isoX+1,tileActor.isoY+1);
		}
		else
		{
			tempTileActor = TileActor.getTileActorAt(tileActor.isoX-Config.BORDER_ASSET_ISO_SIZE, tileActor.isoY-Config.BORDER_ASSET_ISO_SIZE);
			if(tempTileActor!=null && tempTileActor.placedActor instanceof SecondBorderActor)
			{
				return tileActor;
			}

			else if (TileActor.getTileActorAt(tileActor.isoX + Config.BORDER_ASSET_ISO_SIZE, tileActor.isoY - Config.BORDER_ASSET_ISO_SIZE) != null
					&& tileActor.placedActor instanceof SecondBorderActor)
			{
				tileActor = TileActor.getTileActorAt(tileActor.isoX + 1, tileActor.isoY);
				return tileActor;
			}
			else
			{
				// No neighbouring border matched, so there is no expansion point for this tile.
				return null;
			}
		}
		
		return tileActor;
	}
	
	/**
	 * Collects the tiles around the group that become corner points: edge neighbours that touch a
	 * border, final border, outside cloud, park gate or river edge, and corner neighbours that
	 * meet the checks below.
	 */
	private static List<TileActor> getCornerPointsForExpansion(BorderActor.TileGroup tileGroup)
	{		
		List<TileActor> cornerPoints = new ArrayList<TileActor>();
		List<TileActor> edgeBeachPoints = new ArrayList<TileActor>();
		//Process for EdgeNeighbourTileActors
				
		for(TileActor tileActor : tileGroup.getEdgeNeigbourTileActors())
		{
			// The tile type is recomputed from the region before it is tested, so the park gate
			// and river edge checks use the current type.
			tileActor.type = GameRegions.getTileTypeFromXY(tileActor.isoX,tileActor.isoY,GameRegions.getRegionFromXY(tileActor.isoX,tileActor.isoY));
			// && binds tighter than ||, so the condition holds when any one of its four clauses
			// holds; the null checks guard only the first clause.
			if(tileActor != null && tileActor.placedActor != null && tileActor.placedActor instanceof BorderActor 								//Border actor is the corner actor
				|| tileActor.placedActor instanceof FinalBorderActor 															//If placed actor is final border
				|| tileActor.placedActor instanceof CloudAssetActor && !((CloudAssetActor)tileActor.placedActor).isInsideGameBoard()		//Cloud asset is placed
				|| TileActor.TileType.PARKGATE.equals(tileActor.type) || TileActor.TileType.RIVEREDGE.equals(tileActor.type))									//If it is a park gate or a river Edge
			{
				cornerPoints.add(tileActor);
				// Park gate, river edge and final border tiles are remembered, because corner
				// neighbours next to them are judged by validCornerPointForFinalBorderActor.
				if(TileActor.TileType.PARKGATE.equals(tileActor.type) || TileActor.TileType.RIVEREDGE.equals(tileActor.type) || tileActor.placedActor instanceof FinalBorderActor)
				{
					edgeBeachPoints.add(tileActor);
				}
			}
		}
		
		//Process for CornerNeighbourTileActors
		
		for(TileActor tileActor : tileGroup.getCornerNeigbourTileActors())
		{
			tileActor.type = GameRegions.getTileTypeFromXY(tileActor.isoX,tileActor.isoY,GameRegions.getRegionFromXY(tileActor.isoX,tileActor.isoY));

			// Corner neighbours qualify through a second border, a final border, a cloud outside
			// the board, or a park gate or river edge tile that passes the check below.
			if(tileActor != null && tileActor.placedActor != null && tileActor.placedActor instanceof SecondBorderActor
					|| tileActor.placedActor instanceof FinalBorderActor  
					|| tileActor.placedActor instanceof CloudAssetActor && !((CloudAssetActor)tileActor.placedActor).isInsideGameBoard()
										|| validCornerPointForFinalBorderActor(tileActor,edgeBeachPoints))
			{
				cornerPoints.add(tileActor);
			}
		}
		return cornerPoints;
	}	
	
	/**
	 * A park gate tile is a valid corner unless an edge point one border step away on the same row
	 * is already an expansion point. River edge tiles use the same rule along their column. All
	 * other types return false.
	 */
	private static boolean validCornerPointForFinalBorderActor(TileActor tileActor,List<TileActor> edgePoints){
		boolean result = false;
		if(TileActor.TileType.PARKGATE.equals(tileActor.type))
		{
			for(TileActor edgePoint : edgePoints)
			{
				// Example with a step of 2: a park gate at (10, 4) and an edge point at (12, 4)
				// that is already in the maps give false.
				if(edgePoint.isoY == tileActor.isoY && (Math.abs(edgePoint.isoX - tileActor.isoX) == Config.BORDER_ASSET_ISO_SIZE))
				{
					UserExpansion userexpansionNeighbour = new UserExpansion(edgePoint.isoX,edgePoint.isoY, Config.CURRENT_LOCATION);
					if(existsInUserExpansion(userexpansionNeighbour))
					{
						return false;
					}
				}
			}
			result = true;
		}
		else if(TileActor.TileType.RIVEREDGE.equals(tileActor.type))
		{
			for(TileActor edgePoint : edgePoints)
			{
				if(edgePoint.isoX == tileActor.isoX && (Math.abs(edgePoint.isoY - tileActor.isoY) == Config.BORDER_ASSET_ISO_SIZE))
				{
					UserExpansion userexpansionNeighbour = new UserExpansion(edgePoint.isoX,edgePoint.isoY, Config.CURRENT_LOCATION);
					if(existsInUserExpansion(userexpansionNeighbour))
					{
						return false;
					}
				}
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * Searches only the column map, relying on the row map holding the same points.
	 */
	private static boolean existsInUserExpansion(UserExpansion userexpansion)
	{
		boolean found = false;
		List<UserExpansion> userExpansionsSameX = userExpansionXPositionMap.get(userexpansion.x);
		if(userExpansionsSameX != null)
		{
			for(UserExpansion userExpansion : userExpansionsSameX)
			{
				if(userexpansion.equals(userExpansion))
				{
					found = true;
					break;
				}
			}
		}
		return found;
	}
	
	/*
	 * Check for corner point
	 */
	private static boolean isCornerPoint(UserExpansion userexpansion)
	{
		// A point is a corner when its column and its row each hold a nonzero, even number of
		// points, counting the point itself. Example: a row with three points is odd, so every
		// point on it fails.
		boolean result = false;
		int numberOfCollinearPointsX = 0;
		int numberOfCollinearPointsY = 0;

		List<UserExpansion> userExpansionsSameX = userExpansionXPositionMap.get(userexpansion.x);
		List<UserExpansion> userExpansionsSameY = userExpansionYPositionMap.get(userexpansion.y);

		if(userExpansionsSameX != null)
		{
			// how many points in same X
			numberOfCollinearPointsX = userExpansionsSameX.size();
		}
		if(userExpansionsSameY != null)
		{
			numberOfCollinearPointsY = userExpansionsSameY.size();
		}

		if(numberOfCollinearPointsX != 0 && numberOfCollinearPointsY !=0 && numberOfCollinearPointsX%2 == 0 && numberOfCollinearPointsY%2 == 0)
		{
			result = true;			
		}
		
		return result;
	}
	
	/**
	 * Clears both maps and sets the counter to 1000000, not to the user-derived start computed at
	 * class load.
	 */
	public static void disposeOnFinish()
	{
		userExpansionYPositionMap.clear();
		userExpansionXPositionMap.clear();
		borderUserAssetIdCounter = 1000000;
	}
	
	private static class XPositionComparator implements Comparator<UserExpansion>{

		@Override
		public int compare(UserExpansion o1, UserExpansion o2)
		{
			if(o1.x<o2.x)
			{
				return -1;
			}
			else if(o1.x>o2.x)
			{
				return 1;
			}
			else
			{
				return 0;
			}
		}
	}
	
	
	private static class YPositionComparator implements Comparator<UserExpansion>{

		@Override
		public int compare(UserExpansion o1, UserExpansion o2)
		{
			if(o1.y<o2.y)
			{
				return -1;
			}
			else if(o1.y>o2.y)
			{
				return 1;
			}
			else
			{
				return 0;
			}
		}
	}
	
	/**
	 * Checks that every point in the maps lies on a closed outline by repeating the walk of
	 * getFirstBorderUserAssets without creating assets. It clears all visited flags first, because
	 * the earlier walks leave them set.
	 */
	public static void checkValidExpansionPoints(BorderActor actorInExpansion,String debugString){
		
		List<UserExpansion> userExpansionsNonVisited = new ArrayList<UserExpansion>();
		
		for(List<UserExpansion> userExpansionList : userExpansionXPositionMap.values())
		{
			for(UserExpansion ue : userExpansionList)
			{
				ue.visited = false;
			}	
			userExpansionsNonVisited.addAll(userExpansionList);
		}
		
		// Outlines with more than 100 points are not checked.
		if(userExpansionsNonVisited.size()>100)
			return;
		
		int timesLooped = 0;
		boolean nextUserExpansionPointNotFound = false;
		while(userExpansionsNonVisited.size()>3 && (++timesLooped<=2000))
		{
			List<UserExpansion> userExpansions = new ArrayList<UserExpansion>(userExpansionsNonVisited);
			UserExpansion firstUserExpansion = userExpansions.get(0);
			UserExpansion startPointUserExpansion = firstUserExpansion;
			UserExpansion endPointUserExpansion;
			try{
				endPointUserExpansion = startPointUserExpansion.getNextUserExpansionPoint();
			}
			catch(Exception e){
				// A lookup failure on the first step ends the whole check.
				nextUserExpansionPointNotFound = true;
				break;
			}
			while(endPointUserExpansion != null && (++timesLooped <= 2000))
			{
				startPointUserExpansion.visited = true;
				userExpansionsNonVisited.remove(startPointUserExpansion);
				startPointUserExpansion = endPointUserExpansion;
				try {
				endPointUserExpansion = startPointUserExpansion.getNextUserExpansionPoint();
				}
				catch(Exception e)
				{
					nextUserExpansionPointNotFound = true;
					// This break leaves only the inner walk. The outer loop keeps going, but the
					// flag already marks the check as failed.
					break;
				}
				if(endPointUserExpansion != null)
				{
					userExpansions.get(0).visited = false;
				}
			}			
		}
		
		// A valid set is fully consumed by closed walks, so any leftover point also counts as a
		// failure.
		if(nextUserExpansionPointNotFound || userExpansionsNonVisited.size() != 0)
		{
			String expansiondata = "Default";
			
			expansiondata += DiffDataSender.getExpansionDebugData();
			if(actorInExpansion != null && actorInExpansion.getBasePrimaryTile() != null)
			{
				expansiondata += " Actor in Expansion: ("+actorInExpansion.getBasePrimaryTile().isoX+","+actorInExpansion.getBasePrimaryTile().isoY+")";
			}
			Exception e =  new ExpansionInvalidException(expansiondata + debugString);
			KiwiGame.deviceApp.getCustomLogger().handleException(e,LogEventType.INCONSISTENT_BORDER_ERROR);
			KiwiGame.deviceApp.logHandledExceptions(e);
			// The check is logged, then thrown unchecked, which aborts afterExpansion before its
			// server call.
			throw new RuntimeException(e);
		}
		else if(timesLooped>2000)
		{
			String expansiondata = "Default";
			expansiondata += DiffDataSender.getExpansionDebugData();
			if(actorInExpansion != null && actorInExpansion.getBasePrimaryTile() != null)
			{
				expansiondata += " Actor in Expansion: ("+actorInExpansion.getBasePrimaryTile().isoX+","+actorInExpansion.getBasePrimaryTile().isoY+")";
			}
			
			Exception e = new UserExpansionException(expansiondata + debugString);
			KiwiGame.deviceApp.getCustomLogger().handleException(e,LogEventType.INCONSISTENT_BORDER_ERROR);
			KiwiGame.deviceApp.logHandledExceptions(e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Prints in the form "location:(x,y)", as used in afterExpansion's debug string.
	 */
	@Override
	public String toString(){
		return location + ":(" + x + "," + y + ")";
	}
	
	/**
	 * Only active with the reset parameter. It requires the smallest x to be 0, the largest x odd,
	 * the smallest y even and the largest y odd; otherwise it resets the server data and exits.
	 */
	public static void validateBoundaries() {
		if (GameParameter.resetNewExpansionThicket)	{
			int maxY = Integer.MIN_VALUE;
			int minY = Integer.MAX_VALUE;
			int maxX = Integer.MIN_VALUE;
			int minX = Integer.MAX_VALUE;
			// Keys whose lists were emptied by removal still count here.
			for (Integer key : userExpansionYPositionMap.keySet()) {
				if (key > maxY) {
					maxY = key;
				}
				if (key < minY) {
					minY = key;
				}
			}
			for (Integer key : userExpansionXPositionMap.keySet()) {
				if (key > maxX) {
					maxX = key;
				}
				if (key < minX) {
					minX = key;
				}
			}
			// Example: x keys 0 to 9 and y keys 2 to 11 pass. Empty maps leave minX at
			// Integer.MAX_VALUE, which triggers the reset.
			if (minX != 0 || maxX % 2 != 1 || minY % 2 != 0 || maxY % 2 != 1) {
				resetThicket();
				KiwiGame.startExitThread();
			}
		}
	}
	
	/**
	 * Same clearing as disposeOnFinish, including resetting the counter to 1000000.
	 */
	public static void disposeOnSocialVisiting()
	{
		userExpansionYPositionMap.clear();
		userExpansionXPositionMap.clear();
		borderUserAssetIdCounter = 1000000;
	}
}
