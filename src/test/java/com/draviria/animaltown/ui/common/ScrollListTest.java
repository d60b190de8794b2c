package com.draviria.animaltown.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.tablelayout.Table;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.util.Utility;
import com.draviria.testsupport.TestApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list widgets: pooled tiles of a scroll pane, step scrolling, and the countdown label. */
@RunWith(RobolectricTestRunner.class)
public class ScrollListTest {

  /** A tile of the list; the pool makes them. */
  static class Tile extends Container implements ItemPool.IPoolItem {
    PoolItemWrapper wrapper;
    public PoolItemWrapper getPoolItemWrapperObject() { return wrapper; }
    public void setParentContainer(Container parentContainer) {}
    public void refreshLayout() {}
  }

  static class TilePool extends ItemPool<ItemPool.IPoolItem> {
    int made;
    TilePool() { super(4, 10); }
    protected ItemPool.IPoolItem newObject() {
      made++;
      return new Tile();
    }
  }

  static class Row extends PoolItemWrapper {
    final TilePool pool;
    Row(TilePool pool) {
      super(null);
      this.pool = pool;
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ItemPool<ItemPool.IPoolItem> getPool() { return (ItemPool) pool; }
    public void refreshData() { ((Tile) item).wrapper = this; }
  }

  /** Ten 100-wide rows in a 200-wide pane: scrolled to the end, the rows shown get tiles of their own, and the rows left behind keep theirs (a picked one stays picked). */
  @Test
  public void rowsKeepTheirTilesOnceShown() {
    TilePool pool = new TilePool();
    Table table = new Table();
    List<Row> rows = new ArrayList<Row>();
    for (int i = 0; i < 10; i++) {
      Row row = new Row(pool);
      rows.add(row);
      table.add(row).width(100).height(50);
    }
    GameScrollPane<Tile> pane = new GameScrollPane<Tile>(table, obj -> {}, 100);
    pane.width = 200;
    pane.height = 50;
    pane.layout();
    pane.act(0.016f);
    Set<Object> firstTiles = new HashSet<Object>();
    for (int i = 0; i < 4; i++) {
      assertNotNull(rows.get(i).getItem());
      firstTiles.add(rows.get(i).getItem());
    }
    assertNull(rows.get(4).getItem());
    assertEquals(4, pool.made);

    pane.setScrollX(800);
    pane.act(0.016f);
    Set<Object> keptTiles = new HashSet<Object>();
    for (int i = 0; i < 4; i++) {
      keptTiles.add(rows.get(i).getItem());
      assertNotNull(rows.get(6 + i).getItem());
      assertFalse(firstTiles.contains(rows.get(6 + i).getItem()));
    }
    assertEquals(firstTiles, keptTiles);
    assertNull(rows.get(4).getItem());
    assertEquals(8, pool.made);
  }

  /** Each press moves the list by one row (to within the int speed's pixel) over the step time; a press while it moves is ignored. */
  @Test
  public void stepScrollMovesOneRowPerPress() {
    VerticalContainer list = new VerticalContainer();
    for (int i = 0; i < 5; i++) {
      list.add(new Container()).width(200).height(60);
    }
    StepScrollPane pane = new StepScrollPane(list, "steps");
    pane.width = 200;
    pane.height = 120;
    pane.layout();

    pane.stepScrollUp();
    pane.act(0.15f);
    pane.stepScrollUp();
    pane.act(0.15f);
    assertEquals(60, pane.getScrollY(), 1f);
    pane.stepScrollUp();
    pane.act(0.15f);
    pane.act(0.15f);
    assertEquals(120, pane.getScrollY(), 1f);
    pane.stepScrollDown();
    pane.act(0.15f);
    pane.act(0.15f);
    assertEquals(60, pane.getScrollY(), 1f);
  }

  /** A countdown label tells its listener of each update while time is left, and of the end once it is up. */
  @Test
  public void countdownTellsItsListenerWhenTimeIsUp() {
    TestApp.initGdx();
    Label.LabelStyle style = KiwiGame.getSkin().getStyle("floating_text_gold", Label.LabelStyle.class);
    final int[] updates = new int[1];
    final int[] ends = new int[1];
    TimerListenter listener = new TimerListenter() {
      public void notifyTimerUpdate() { updates[0]++; }
      public void endTimer() { ends[0]++; }
    };
    long now = Utility.getCurrentEpochTimeOnServer();
    TimeCounter running = new TimeCounter(style, now + 3600, listener);
    running.act(0.016f);
    assertEquals(1, updates[0]);
    assertEquals(0, ends[0]);

    TimeCounter done = new TimeCounter(style, now - 1, listener);
    done.act(0.016f);
    assertEquals(1, ends[0]);
    assertEquals(1, updates[0]);
  }
}
