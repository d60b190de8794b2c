package com.draviria.animaltown;

import com.draviria.animaltown.actors.ActionActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.TileActor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Drawing order of the isometric town. An actor further back (larger iso x + y of its corners)
 * is drawn first; PlaceableActor.getComputedZOrder gives each actor its depth, and actors that
 * stand on tiles shaded by a taller neighbour (dirtyTileActorMap, kept by PlaceableActor) are
 * drawn before that neighbour. This class records the placed actors and keeps the objects
 * group sorted by that depth.
 */
public class IsometricRenderer {

    /** For each tile behind a non-square asset, the actors whose image covers it. */
    public static Map<TileActor, List<PlaceableActor>> dirtyTileActorMap = new HashMap<TileActor, List<PlaceableActor>>();

    /** The placed actors whose depth is kept, in the order they were recorded. */
    private static Set<PlaceableActor> dependencyActors = new LinkedHashSet<PlaceableActor>();

    /** Mode of updateDependencyMap and updateZOrderForActionActor that drops the actor. */
    public static final int REMOVED = 0;

    /**
     * Records (mode 1 added, 2 moved or flipped) or drops (mode 0, REMOVED) a placed actor and
     * recomputes its depth; with reorder set, the actor is moved to its place in the objects
     * group at once.
     */
    public static void updateDependencyMap(PlaceableActor actor, int mode, boolean reorder) {
        if (mode == REMOVED) {
            dependencyActors.remove(actor);
            actor.isVisitedInDependencyMap = false;
            return;
        }
        dependencyActors.add(actor);
        actor.isVisitedInDependencyMap = true;
        actor.zOrder = actor.getComputedZOrder();
        if (reorder) {
            reorder(actor);
        }
    }

    /** As updateDependencyMap, for walking actors (mode 1 added, 3 moved to another tile). */
    public static void updateZOrderForActionActor(ActionActor actor, int mode, boolean reorder) {
        updateDependencyMap(actor, mode, reorder);
    }

    /**
     * Orders every recorded actor from back to front: zOrder becomes its rank among the computed
     * depths, and each is marked as visited by the scan.
     */
    public static void startDiamondScan() {
        List<PlaceableActor> actors = new ArrayList<PlaceableActor>(dependencyActors);
        for (PlaceableActor actor : actors) {
            actor.isActorVisitedByDiamondScan = false;
            actor.zOrder = actor.getComputedZOrder();
        }
        Collections.sort(actors, new Comparator<PlaceableActor>() {
            @Override
            public int compare(PlaceableActor a, PlaceableActor b) {
                return a.zOrder < b.zOrder ? -1 : (a.zOrder > b.zOrder ? 1 : 0);
            }
        });
        for (int i = 0; i < actors.size(); i++) {
            actors.get(i).zOrder = i;
            actors.get(i).isActorVisitedByDiamondScan = true;
        }
    }

    /** Gives every recorded actor its computed depth as zOrder, ready for sorting the group. */
    public static void getSortedListFromDependencyMap() {
        for (PlaceableActor actor : dependencyActors) {
            actor.zOrder = actor.getComputedZOrder();
            actor.isVisitedInDependencyMap = true;
        }
    }

    private static void reorder(PlaceableActor actor) {
        if (actor.parent == KiwiGame.gameStage.objectsGroup) {
            KiwiGame.gameStage.objectGroupSortChild(actor);
        }
    }

    public static void disposeOnFinish() {
        dirtyTileActorMap.clear();
        dependencyActors.clear();
    }

    public static void disposeOnSocialVisiting() {
        disposeOnFinish();
    }
}
