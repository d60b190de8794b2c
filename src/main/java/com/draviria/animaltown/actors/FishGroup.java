/*
 * Spawns a row of fish that swim from a start tile to an end tile and loop forever. The
 * constructor loads every fish texture, picks a spacing of one or two extra tiles, and adds one
 * FishAnimationActor per slot, each started at once. Each actor picks a random lane, species,
 * speed and colour, then runs a parallel move plus a repeated fade in and out. When that action
 * completes, the actor restarts from the start tile with fresh random choices. Drawing tints the
 * texture with the chosen colour, using the alpha that the fade actions set.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.OnActionCompleted;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.Repeat;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.utils.Scaling;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.ISOSpaceAnimationConfig;
import com.draviria.animaltown.TextureAssetImage;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.assets.GameAssetManager.TextureAsset;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FishGroup extends Group{

	public TileActor startPoint;
	public TileActor endPoint = null;
	List<FishAnimationActor> fishActors = new ArrayList<FishGroup.FishAnimationActor>();
	List<TextureAsset> fishAssets = new ArrayList<TextureAsset>();
	public static int minIsoX;
	public static int maxIsoX;
	public static int minTilesBetweenFish = 1;
	/**
	 * Static, so it is shared by every FishGroup: each new group re-rolls it to
	 * minTilesBetweenFish or one more, and every fish's first placement reads whatever value was
	 * set last.
	 */
	private static int numberOfTilesBetweenFish = 1;
	private int numberOfFish;
	/**
	 * Length of one fade-in, hold and fade-out cycle at speed 1; each fish divides every part by
	 * its own speed.
	 */
	private static float durationPerCycle = 2f*ISOSpaceAnimationConfig.FISH_DIVING_IN_TIME+ISOSpaceAnimationConfig.FISH_DIVING_DELAY;
	private static Random randomGen = new Random();
	
	public FishGroup(String name, TileActor start, TileActor end){
		super(name);
		this.startPoint = start;
		this.endPoint = end;
		initialize();
	}
	private void initialize() {
		for(String fish: ISOSpaceAnimationConfig.fishAssetSet){
			TextureAsset asset = TextureAsset.get(Config.FS_ASSET_PATH_PREFIX+ISOSpaceAnimationConfig.fishImagePrefix+fish+".png", false);
			asset.load();
			asset.setAsInDisposableAsset();
			fishAssets.add(asset);
		}
		
		// Worked example: minTilesBetweenFish 1 gives a spacing of 1 or 2; with start isoX 20 and
		// end isoX 10 at spacing 2, the count is 10/2 + 1 = 6 fish.
		numberOfTilesBetweenFish = minTilesBetweenFish+UserAssetRenderer.random.nextInt(2);
		numberOfFish = (startPoint.isoX - endPoint.isoX)/(numberOfTilesBetweenFish);
		numberOfFish++;
		// Integer division truncates toward zero, so an isoX difference of -1 at spacing 2 still
		// gives one fish, while a difference of -3 at spacing 1 gives -2 and throws.
		if(numberOfFish < 1 ){
			throw(new NullPointerException("number of fish should not be zero"));
		}
		for(int i=0; i<numberOfFish; i++){
			// Every fish begins with the first texture; startAnimation at once sets a randomly
			// chosen species.
			FishAnimationActor fishActor = new FishAnimationActor(fishAssets.get(0),i);
			fishActors.add(fishActor);
			addActor(fishActor);
			fishActor.startAnimation(true);
		}
	}
	
	
	float duration = 0;
	private class FishAnimationActor extends TextureAssetImage implements OnActionCompleted {

		int position = 0;
		/**
		 * Colour for the current run; its alpha is overwritten in draw from the actor's own
		 * colour, which the fade actions change.
		 */
		Color tint = new Color(Color.CLEAR);
		public FishAnimationActor(TextureAsset asset, int position) {
			super(asset, null, true, Scaling.stretch, 1, "fishActors:"+position);
			this.position = position;
		}

		
		private void startAnimation(boolean isFirstStart){
			// Each run starts invisible, so the fish fades in rather than popping into view.
			color.a = 0f;
			int randomLaneIndex = randomGen.nextInt(5);
			Vector2 mapCoordinates = new Vector2();
			int randomFishIndex = ISOSpaceAnimationConfig.randomGen.nextInt(fishAssets.size());
			// The speed map uses the 1-based species index as a string key, so species 0 reads key
			// "1".
			float speed = ISOSpaceAnimationConfig.fishSpeedMap.get(""+(randomFishIndex+1)).floatValue();
			speed = Config.scaleFS(speed);
			// Map-space offset of the chosen lane (0 to 4); it is added to both the start and end
			// points so the fish moves parallel to the row.
			TileActor.getMapCoordinatesFromIsoCoordinatesIsoSize(0, randomLaneIndex, 0, 0, mapCoordinates);
			tint = new Color(ISOSpaceAnimationConfig.fishColor.get(randomGen.nextInt(ISOSpaceAnimationConfig.fishColor.size())));
			setAsset(fishAssets.get(randomFishIndex));
			// Restart after a finished run: begin at the start tile, shifted to the lane.
			if(!isFirstStart){
				x = startPoint.x + mapCoordinates.x;
				y = startPoint.y + mapCoordinates.y;
				
				float distanceToTravel = (float) Math.sqrt((x-endPoint.x-mapCoordinates.x)*(x-endPoint.x-mapCoordinates.x) + (y-endPoint.y-mapCoordinates.y)*(y-endPoint.y-mapCoordinates.y));
				float duration = (float) (distanceToTravel/(10f*speed));
				// Speed cancels out here, so the cycle count is distance / (10 *
				// durationPerCycle), and the fades last about as long as the move.
				int numberOFCycles = (int) (duration*speed/(durationPerCycle));
				Action action = Parallel.$(Repeat.$(Sequence.$(FadeTo.$(0.4f, ISOSpaceAnimationConfig.FISH_DIVING_IN_TIME/speed), Delay.$(ISOSpaceAnimationConfig.FISH_DIVING_DELAY/speed),FadeTo.$(0.05f, ISOSpaceAnimationConfig.FISH_DIVING_IN_TIME/speed)),numberOFCycles),
						MoveTo.$(endPoint.x+mapCoordinates.x, endPoint.y+mapCoordinates.y,duration));
				action.setCompletionListener(this);
				action(action);
				
			}else{
				Vector2 startOffSet = new Vector2();
				// The first run staggers fish by position * spacing tiles toward lower isoX, so
				// fish 3 at spacing 2 starts six tiles from the start point, and the row is
				// already spread out.
				TileActor.getMapCoordinatesFromIsoCoordinates(startPoint.isoX-position*numberOfTilesBetweenFish, startPoint.isoY+randomLaneIndex, Config.getInitialMapSizeY(), startOffSet);
				x = startOffSet.x;
				y = startOffSet.y;
				float distanceToTravel = (float) Math.sqrt((x-endPoint.x-mapCoordinates.x)*(x-endPoint.x-mapCoordinates.x) + (y-endPoint.y-mapCoordinates.y)*(y-endPoint.y-mapCoordinates.y));
				float duration = (float) (distanceToTravel/(10f*speed));
				int numberOFCycles = (int) (duration*speed/(durationPerCycle));
				Action action = Sequence.$(Parallel.$(Repeat.$(Sequence.$(FadeTo.$(0.4f, ISOSpaceAnimationConfig.FISH_DIVING_IN_TIME/speed), 
								Delay.$(ISOSpaceAnimationConfig.FISH_DIVING_DELAY/speed),FadeTo.$(0.05f, ISOSpaceAnimationConfig.FISH_DIVING_IN_TIME/speed)),numberOFCycles), 
								MoveTo.$(endPoint.x+mapCoordinates.x, endPoint.y+mapCoordinates.y, duration)));
				action.setCompletionListener(this);
				action(action);
			}
		}
		
		@Override
		public void completed(Action action) {
			// Chaining the restart here keeps each fish swimming for as long as it stays in the
			// group.
			startAnimation(false);
			
		}
		
		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			// Copying the faded alpha into the tint lets the fade actions work while the fish
			// keeps its random colour.
			tint.a = color.a;
			batch.setColor(tint);
			if(asset.getTextureRegion() != null)
				batch.draw(asset.getTextureRegion(), x, y, originX, originY, width, height, scaleX, scaleY, rotation);
			
		}
		
	}
	
}
