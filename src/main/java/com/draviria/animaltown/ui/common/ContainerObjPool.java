package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.utils.Pool;

/**
 * Pool of reusable containers, such as the status callouts drawn over buildings. Subclasses
 * create the containers in newObject().
 */
public abstract class ContainerObjPool<T extends Container> extends Pool<T> {

	public ContainerObjPool(int initialCapacity, int max) {
		super(initialCapacity, max);
	}
}
