package com.velvivia.garfield.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.user.User;
import com.velvivia.garfield.Start;
import stubs.server.GameServerStandIn;

import java.util.List;

import org.junit.Before;

/**
 * The player's side of the town jobs: a returning player's start (past the intro), panning the
 * town, tapping what shows of a town actor, HUD buttons, waiting in game time, the server's log.
 */
public abstract class TownPlayer extends Start {

  /** Whether the player has played before (the start then skips the intro and the welcome). */
  protected boolean returning = true;

  /** Chooses the player the server stand-in serves: by default a returning player at XP level 2. */
  protected void player() {
    GameServerStandIn.returningPlayer(2, 20, null);
  }

  /**
   * A player past the first-time tutorial opens the game on this device: the loading bar goes,
   * the player skips the intro comic and the welcome, and the town shows with its HUD.
   */
  @Before
  @Override
  public void boot() throws Exception {
    player();
    super.boot();
    if (returning) {
      // the offer's and the reward's gifts have come in
      untilLaidOut(() -> GameServerStandIn.getLog().toString().contains("/diff/resources")
          && GameServerStandIn.getLog().toString().contains("/diff/rewards") && User.getCollectableCount("bread") > 0);
      frames(30);
    }
  }

  /** The actor with that name under root, shown or not yet, or null. */
  static Actor anyNamed(Actor actor, String name) {
    if (name.equals(actor.name)) {
      return actor;
    }
    if (actor instanceof Group) {
      for (Actor child : ((Group) actor).getActors()) {
        Actor found = anyNamed(child, name);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** The visible UI actor with that name, or null. */
  static Actor named(String name) {
    Actor actor = find(KiwiGame.uiStage.getRoot(), a -> name.equals(a.name));
    return actor != null ? actor : find(KiwiGame.gameStage.getRoot(), a -> name.equals(a.name));
  }

  /** Pans to the actor, then opens the edit mode from the HUD menu. */
  void startEditMode(Actor actor) {
    viewInTown(actor);
    pressMenu("hud_edit_button");
    assertTrue(KiwiGame.gameStage.editMode);
  }

  /** The latest call the server got to that path, as logged, or null. */
  static String serverLine(String path) {
    String found = null;
    for (String line : GameServerStandIn.getLog()) {
      if (line.split(" ")[0].equals(path)) {
        found = line;
      }
    }
    return found;
  }

  /**
   * In the edit mode, drags the selected actor onto that tile, with the view panned to the tile
   * midway so that the drag stays clear of the screen's edges.
   */
  void moveTo(PlaceableActor actor, TileActor target) {
    TileActor base = actor.getBasePrimaryTile();
    viewInTown(TileActor.getTileActorAt((base.isoX + target.isoX) / 2, (base.isoY + target.isoY) / 2));
    int[] from = spot(actor);
    OrthographicCamera cam = (OrthographicCamera) KiwiGame.gameStage.getCamera();
    // the game takes the tile under the actor's drop point (DraggableActor.updateCurrentBaseTile);
    // as a player moves the building until its footprint shows on that tile, the drag ends where
    // the tiles' hit test gives the target (a tile whose art has not loaded takes hits on its
    // whole box)
    float px = actor.x + actor.width / 2 - base.x, py = actor.y + com.draviria.animaltown.assets.TiledAsset.getTileHeight() / 2 - base.y;
    float mx = target.x - base.x, my = target.y - base.y;
    search:
    for (int r = 0; r <= 16; r += 2) {
      for (int ox = -r; ox <= r; ox += 2) {
        for (int oy = -r; oy <= r; oy += 2) {
          if (KiwiGame.gameStage.baseTileGroup.hit(target.x + px + ox, target.y + py + oy) == target) {
            mx = target.x - base.x + ox;
            my = target.y - base.y + oy;
            break search;
          }
        }
      }
    }
    int dx = Math.round(mx / cam.zoom), dy = Math.round(-my / cam.zoom);
    step(new String[] {"drag", from[0] + " " + from[1] + " " + (from[0] + dx) + " " + (from[1] + dy)});
  }

  /** The nearest tile (not its own) where the actor could stand, once the town has one. */
  TileActor freeTileNear(PlaceableActor actor) {
    TileActor[] free = new TileActor[1];
    if (!until(() -> (free[0] = freeTile(actor)) != null)) {
      throw new AssertionError("no room near " + actor.name + " at " + actor.getBasePrimaryTile() + ", " + actor.getTilesX() + "x"
          + actor.getTilesY() + " " + actor.getTileType() + (actor.parent == null ? ", off the stage" : ""));
    }
    return free[0];
  }

  static TileActor freeTile(PlaceableActor actor) {
    TileActor base = actor.getBasePrimaryTile();
    for (int r = 1; r < 20; r++) {
      for (int dx = -r; dx <= r; dx++) {
        for (int dy = -r; dy <= r; dy++) {
          if (Math.max(Math.abs(dx), Math.abs(dy)) != r) {
            continue;
          }
          TileActor t = TileActor.getTileActorAt(base.isoX + dx, base.isoY + dy);
          if (t != null && t.isAvailable(actor)) {
            return t;
          }
        }
      }
    }
    return null;
  }

  /** The rocks the game strews at random may leave no room for a 2x2 building: the player clears them first. */
  void roomFor2x2() {
    for (int i = 0; i < 5 && TileActor.getFreeTileList(TileActor.TileType.LAND).stream().noneMatch(t -> t.isAvailable(2, 2, TileActor.TileType.LAND)); i++) {
      helperFree();
      Actor rock = shown(a -> a.getClass() == com.draviria.animaltown.actors.AutoGeneratedActor.class);
      tapTown(rock);
      for (int j = 0; j < 20 && rock.parent != null; j++) {
        later(2);
      }
    }
  }

  /** Runs the town until the helper has finished the work it was given before the player came. */
  void helperFree() {
    for (int i = 0; i < 100 && com.draviria.animaltown.db.Helper.getFreeHelper() == null; i++) {
      later(5);
    }
  }

  /** The player leaves the game running for that many seconds. */
  void later(int seconds) {
    org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(seconds));
    frames(2);
  }

  /** A town actor that matches and shows on the screen once the town is panned to it. */
  Actor shown(java.util.function.Predicate<Actor> match) {
    for (Actor a : new java.util.ArrayList<Actor>(KiwiGame.gameStage.placeableActorsList)) {
      if (a.visible && match.test(a)) {
        viewInTown(a);
        if (spot(a) != null) {
          return a;
        }
      }
    }
    throw new AssertionError("no such actor shows in the town");
  }

  /** The town actor placed for that asset (actors are named asset id + "_" + a counter). */
  static Actor town(String assetId) {
    Actor found = find(KiwiGame.gameStage.getRoot(), a -> a.name != null && a.name.matches(assetId + "_\\d+"));
    assertNotNull("no town actor for " + assetId, found);
    return found;
  }

  /**
   * Pans to the town actor and taps it where it shows (an opaque pixel of its own that no actor
   * in front of it covers, and no HUD above).
   */
  void tapTown(Actor actor) {
    viewInTown(actor);
    int[] at = steady(actor, spot(actor));
    // a citizen walking by may cover it for a while, or a popup the game opened meanwhile
    for (long end = System.currentTimeMillis() + PATIENCE_MS; at == null && System.currentTimeMillis() < end;) {
      frames(1);
      nap(2);
      if (topPopup() != null) {
        dismissPopups();
      }
      viewInTown(actor);
      at = steady(actor, spot(actor));
    }
    if (at == null) {
      throw new AssertionError(actor.name + " shows nowhere on the screen; on top: " + topPopup());
    }
    step(new String[] {"tap", at[0] + " " + at[1]});
  }

  /** A screen point where the town actor shows, or null. */
  static int[] spot(Actor actor) {
    Group parent = actor.parent;
    List<Actor> siblings = parent.getActors();
    int index = siblings.indexOf(actor);
    for (int row = 1; row < 10; row++) {
      for (int col = 1; col < 10; col++) {
        float lx = actor.width * col / 10f, ly = actor.height * (10 - row) / 10f;
        if (!shows(actor, lx, ly)) {
          continue;
        }
        boolean covered = false;
        for (int i = index + 1; i < siblings.size() && !covered; i++) {
          Actor front = siblings.get(i);
          covered = front.visible && front.touchable && shows(front, actor.x + lx - front.x, actor.y + ly - front.y);
        }
        if (covered) {
          continue;
        }
        int[] at = openScreenPoint(parent, actor.x + lx, actor.y + ly);
        if (at != null) {
          return at;
        }
      }
    }
    return null;
  }

  static boolean shows(Actor a, float x, float y) {
    if (a.hit(x, y) == null) {
      return false;
    }
    return !(a instanceof com.draviria.animaltown.TextureAssetImage) || !((com.draviria.animaltown.TextureAssetImage) a).isTransparent((int) x, (int) y);
  }

  /** Where the actor's centre is on its stage: {x, y}. */
  static float[] onStage(Actor actor) {
    float x = actor.width / 2, y = actor.height / 2;
    for (Actor p = actor; p != null; p = p.parent) {
      x = p.x + p.originX + (x - p.originX) * p.scaleX;
      y = p.y + p.originY + (y - p.originY) * p.scaleY;
    }
    return new float[] {x, y};
  }

  /** Runs frames until a popup with that name is on top (its art loads in real time); the popup. */
  PopUp awaitPopup(String name) {
    if (until(() -> topPopup() != null && name.equals(topPopup().name))) {
      return topPopup();
    }
    PopUp top = topPopup();
    throw new AssertionError("no " + name + " popup; on top: " + (top == null ? "none" : top.name));
  }

  /** A tap on a button of the HUD menu, opening the menu first when it is closed. */
  void pressMenu(String name) {
    for (int i = 0; i < 2; i++) {
      Actor button = named(name);
      if (button != null && button.width > 0) {
        break;
      }
      press("hud_vertical_toggle_button");
      frames(30);
    }
    press(name);
  }

  /** A tap on the UI actor with that name once it is laid out. */
  void press(String name) {
    if (!"summary_ok_button".equals(name)) {
      closeNewCitizenPopup();
    }
    tapWhenShown(name);
  }

}
