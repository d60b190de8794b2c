package com.draviria.animaltown.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.draviria.animaltown.BaseGroup;
import com.draviria.animaltown.PathFinder;
import com.draviria.animaltown.actors.TileActor.TileType;
import com.draviria.animaltown.assets.GameAssetManager;
import com.draviria.animaltown.assets.TiledAsset;
import com.draviria.testsupport.TestApp;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The town's tile grid: iso cells to town points and back (through the tiles' hit masks), and
 * walking paths over it. Tiles use the shipped base tile image, a 64x32 diamond.
 */
@RunWith(RobolectricTestRunner.class)
public class TileGridTest {
  private static final int SIZE = 5;
  private BaseGroup group;

  @Before
  public void setUp() {
    TestApp.initGdx();
    GameAssetManager.TextureAsset.assetManager = new GameAssetManager();
  }

  /** A SIZE x SIZE grid of land, with river tiles at the given cells. */
  private void grid(List<String> river) {
    group = new BaseGroup("base");
    for (int x = 0; x < SIZE; x++) {
      for (int y = 0; y < SIZE; y++) {
        TileType type = river.contains(x + "," + y) ? TileType.RIVER : TileType.LAND;
        group.addActor(new TileActor(TiledAsset.BASE_BORDER_TILE, x, y, type));
      }
    }
    // A frame's draw shows each tile's image once it is loaded (and so its hit mask).
    group.draw(new SpriteBatch(), 1f);
  }

  private TileActor tile(int x, int y) {
    return (TileActor) group.findActor(BaseGroup.getTileName(x, y));
  }

  @Test
  public void isoCellsMapToTownPointsAndBack() {
    grid(Arrays.<String>asList());
    assertEquals(64, TiledAsset.getTileWidth());
    assertEquals(32, TiledAsset.getTileHeight());
    // One step along iso x goes half a tile right and up; along iso y, half a tile left and up.
    assertEquals(32, tile(3, 1).x - tile(2, 1).x, 0);
    assertEquals(16, tile(3, 1).y - tile(2, 1).y, 0);
    assertEquals(-32, tile(2, 2).x - tile(2, 1).x, 0);
    assertEquals(16, tile(2, 2).y - tile(2, 1).y, 0);
    // Back: the centre of each tile's diamond hits that tile.
    for (int x = 0; x < SIZE; x++) {
      for (int y = 0; y < SIZE; y++) {
        assertSame(tile(x, y), group.hit(tile(x, y).x + 32, tile(x, y).y + 16));
      }
    }
    // A point in the transparent corner of a tile's box belongs to the neighbour whose diamond covers it.
    TileActor middle = tile(2, 2);
    assertTrue(TiledAsset.BASE_BORDER_TILE.isTransparent(2, 2));
    assertSame(tile(1, 2), group.hit(middle.x + 2, middle.y + 2));
    assertSame(tile(2, 1), group.hit(middle.x + 62, middle.y + 2));
  }

  @Test
  public void pathGoesAroundBlockedTiles() {
    grid(Arrays.asList("2,0", "2,1", "2,2", "2,3"));
    PathFinder finder = new PathFinder(TileType.LAND);
    finder.setStartAndGoal(tile(0, 0), tile(4, 0));
    // Through the only gap, (2,4): 12 steps.
    assertEquals(12, finder.getFinalPathLength());
    TileActor step = tile(0, 0);
    for (int i = 0; i < 12; i++) {
      TileActor next = finder.getNextTile(step);
      assertEquals(1, Math.abs(next.isoX - step.isoX) + Math.abs(next.isoY - step.isoY));
      assertSame(TileType.LAND, next.type);
      step = next;
    }
    assertSame(tile(4, 0), step);
  }

  @Test
  public void noPathThroughAClosedWall() {
    grid(Arrays.asList("2,0", "2,1", "2,2", "2,3", "2,4"));
    PathFinder finder = new PathFinder(TileType.LAND);
    finder.setStartAndGoal(tile(0, 0), tile(4, 0));
    assertEquals(0, finder.getFinalPathLength());
    assertNull(finder.getNextTile(tile(0, 0)));
  }
}
