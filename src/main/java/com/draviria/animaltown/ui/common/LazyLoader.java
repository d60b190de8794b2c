package com.draviria.animaltown.ui.common;

/**
 * A widget that builds its content only when it is first needed, not when it is created.
 */
public interface LazyLoader {

	public void lazyInitialize();
}
