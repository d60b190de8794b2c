package com.draviria.util;

/**
 * The game's side of cross-promotion: shows a promotion's popup, and is told when the player
 * visits a neighbour or returns home (no promotion is shown while visiting).
 */
public interface ICrossPromo {

	public void checkAndShowXpromoPopUp(CrossPromoGame game);

	public void onVisitingNeighbor();

	public void onReturningHome();
}
