package com.draviria.animaltown;

import com.draviria.animaltown.actors.TileActor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shortest walking paths over the tile grid, for helpers (land) and ships (water). A tile can be
 * stepped on when its type is like the finder's type and it is walkable (land) or free (other
 * types); steps go to the four neighbours along the iso axes. The start tile may itself be
 * blocked (an actor can always leave the tile it stands on).
 */
public class PathFinder {

    private final TileActor.TileType tileType;
    /** The found path, start excluded, goal last; empty when there is none. */
    private final List<TileActor> path = new ArrayList<TileActor>();

    public PathFinder(TileActor.TileType tileType) {
        this.tileType = tileType;
    }

    /** Finds the shortest path from start to goal (breadth-first search), replacing the last one. */
    public void setStartAndGoal(TileActor start, TileActor goal) {
        path.clear();
        if (start == null || goal == null || start == goal || !canStepOn(goal)) {
            return;
        }
        Map<TileActor, TileActor> cameFrom = new HashMap<TileActor, TileActor>();
        Deque<TileActor> queue = new ArrayDeque<TileActor>();
        cameFrom.put(start, start);
        queue.add(start);
        while (!queue.isEmpty()) {
            TileActor current = queue.poll();
            if (current == goal) {
                for (TileActor step = goal; step != start; step = cameFrom.get(step)) {
                    path.add(0, step);
                }
                return;
            }
            for (TileActor next : neighbours(current)) {
                if (next != null && !cameFrom.containsKey(next) && canStepOn(next)) {
                    cameFrom.put(next, current);
                    queue.add(next);
                }
            }
        }
    }

    /** The tile after current on the path (the first one if current is the start), or null. */
    public TileActor getNextTile(TileActor current) {
        if (path.isEmpty()) {
            return null;
        }
        int index = path.indexOf(current);
        if (index < 0) {
            return path.get(0);
        }
        return index + 1 < path.size() ? path.get(index + 1) : null;
    }

    /** Number of steps of the found path; 0 when there is none. */
    public int getFinalPathLength() {
        return path.size();
    }

    private boolean canStepOn(TileActor tile) {
        if (!tile.type.areSimilar(tileType)) {
            return false;
        }
        return tileType.areSimilar(TileActor.TileType.LAND) ? tile.isWalkable() : tile.isAvailable(1, 1, tile.type);
    }

    private static TileActor[] neighbours(TileActor tile) {
        return new TileActor[] { tile.getNextTileActorOnXAxis(), tile.getPrevTileActorOnXAxis(),
                tile.getNextTileActorOnYAxis(), tile.getPrevTileActorOnYAxis() };
    }
}
