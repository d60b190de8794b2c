// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.assets.loaders.resolvers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

/**
 * Picks the variant of a file for the screen: of the resolutions given, the one whose size is closest to (and not above)
 * the screen's (portrait orientation), then resolves "parent/suffix/name" with the base resolver.
 */
public class ResolutionFileResolver implements FileHandleResolver {
	/** A screen size and the folder suffix of its files. */
	public static class Resolution {
		int portraitWidth;
		int portraitHeight;
		String suffix;

		public Resolution (int portraitWidth, int portraitHeight, String suffix) {
			this.portraitWidth = portraitWidth;
			this.portraitHeight = portraitHeight;
			this.suffix = suffix;
		}
	}

	protected final FileHandleResolver baseResolver;
	protected final Resolution[] descriptors;

	public ResolutionFileResolver (FileHandleResolver baseResolver, Resolution... descriptors) {
		this.baseResolver = baseResolver;
		this.descriptors = descriptors;
	}

	@Override
	public FileHandle resolve (String fileName) {
		Resolution bestDesc = choose(descriptors);
		FileHandle originalHandle = new FileHandle(fileName);
		FileHandle handle = baseResolver.resolve(resolve(originalHandle, bestDesc.suffix));
		if (!handle.exists()) handle = baseResolver.resolve(fileName);
		return handle;
	}

	protected String resolve (FileHandle originalHandle, String suffix) {
		return originalHandle.parent() + "/" + suffix + "/" + originalHandle.name();
	}

	/** The best resolution for the current screen: the largest one that fits, else the first. */
	static public Resolution choose (Resolution... descriptors) {
		if (descriptors == null || descriptors.length == 0) throw new IllegalArgumentException("descriptors cannot be null or empty.");
		int w = Gdx.graphics == null ? 0 : Gdx.graphics.getWidth();
		int h = Gdx.graphics == null ? 0 : Gdx.graphics.getHeight();
		if (w > h) {
			int temp = w;
			w = h;
			h = temp;
		}
		Resolution best = descriptors[0];
		for (int i = 0, n = descriptors.length; i < n; i++) {
			Resolution other = descriptors[i];
			if (w >= other.portraitWidth && h >= other.portraitHeight && best.portraitWidth <= other.portraitWidth
				&& best.portraitHeight <= other.portraitHeight) best = other;
		}
		return best;
	}
}
