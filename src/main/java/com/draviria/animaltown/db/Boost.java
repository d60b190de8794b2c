/*
 * Contract for a boost source exposing its type, integer value and name.
 */
package com.draviria.animaltown.db;

public interface Boost {

	public Object getBoostType();
	
	public int getBoost();
	
	public String getBoostName();
}
