package com.draviria.social.data;

/**
 * An incoming social request (gift, helper request, neighbour request) in the user's list.
 */
public interface PendingSocialRequest {

	public SocialNeighbor getRequestingNeighbor();

	/**
	 * Accepts or declines the request.
	 */
	public void complete(boolean accept);

	/**
	 * The follow-up of accepting or declining, e.g. sending something back.
	 */
	public void completeExtra(boolean accept);
}
