/*
 * Loads textures for the libGDX AssetManager in two phases: loadAsync decodes pixels off the
 * render thread and loadSync uploads them on it. loadAsync prefers a cached CIM file and sends
 * .etc1 files to a separate texture data type. Otherwise it decodes the image, optionally
 * converting it to CIM either inline or through a small background writer pool. The decoded pixmap
 * also fills the transparency data registered for the file and for each packed asset that uses it.
 * Texture data reaches loadSync inside the parameter and the target texture through the texture
 * field, so each loadAsync must be followed by its own loadSync before the next load begins.
 */
package com.draviria.animaltown.assets;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Pool;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TransparencyTextureLoader extends AsynchronousAssetLoader<Texture, TextureLoader.TextureParameter> {

	/**
	 * Two minutes, in milliseconds.
	 */
	private static long		WAIT_TIME_BEFORE_FILE_DELETE =	120000;
	
	TextureData data;
	Texture texture;
	
	public TransparencyTextureLoader(FileHandleResolver resolver)
	{
		super(resolver);
	}

	private void updateTransparencyData(String path, Pixmap pixmap)
	{
		// Only data that is already registered and not yet prepared gets filled, so each path
		// takes the first pixmap loaded for it.
		if(GameAssetManager.transparencyData.containsKey(path))	{
			TransparencyData data = GameAssetManager.transparencyData.get(path);
			if(data.isPrepared() == false)
			{
				data.update(pixmap);
				EventLogger.ASSETS.debug("Cached Transparency Data for Asset : " + path);
			}
		}
	}
	
	private Pixmap readPixmap(FileHandle file, boolean isCIM)	{
		boolean fileExists = file.exists();
		try	{
			return isCIM? PixmapIO.readCIM(file) : new Pixmap(file);
		} catch( GdxRuntimeException e ){
			// With storage unavailable, the failure is rethrown without a retry or any deletion.
			if(KiwiGame.deviceApp.isStorageAvailable() == false)
			{
				throw e;
			}
			
			try
			{
				return isCIM? PixmapIO.readCIM(file) : new Pixmap(file);
			}
			catch(GdxRuntimeException e1)
			{
				// a file that still cannot be read some time after its last change is treated as corrupted
				try {
					// A lastModified of 0 leaves duration at 0, so such a file is never deleted; a
					// file changed 180000 ms ago gives 180000 > 120000 and is deleted.
					long duration = file.lastModified();
					if(duration > 0)
					{
						duration = System.currentTimeMillis() -  duration;
					}
					
					if(fileExists && duration >  WAIT_TIME_BEFORE_FILE_DELETE)
					{
						file.delete();
					}
				} catch (GdxRuntimeException e2) {
					EventLogger.ASSETS.error("Unable to delete the file : " + file.name(), e2);
					throw e;
				}
			}
			// Even after a deletion, the first exception reaches the caller; only a successful
			// retry returns a pixmap.
			throw e;
		}
	}
	
	@Override
	public void loadAsync (AssetManager manager, String fileName, TextureLoader.TextureParameter parameter) {
		// Every load that has a parameter reports completion to the shared listener, replacing any
		// callback the caller set.
		if(parameter != null)
			parameter.loadedCallback = GameAssetManager.AssetLoadListener.getInstance();
		
		Pixmap pixmap = null;
		Pixmap.Format format 	= 	null;
		boolean genMipMaps = false;
		texture = null;
		if (parameter != null) {
			format = parameter.format;
			genMipMaps = parameter.genMipMaps;
			texture = parameter.texture;
		}

		FileHandle originalFileHandle = resolve(fileName);
		FileHandle theFileHandle	= originalFileHandle;
		
		FileHandle cimFile		 		= GameAssetManager.GameFileHandleResolver.cimFileHandleMap.get(fileName);
		if(cimFile != null){
			EventLogger.ASSETS.debug ("Reading from CIM file : " + cimFile.path());
			try {
				pixmap				= readPixmap(cimFile,true);
				theFileHandle		= cimFile;
			} catch (GdxRuntimeException e) {
				// A CIM file that cannot be read is dropped, and loading falls through to the
				// original image.
				cimFile = null;
			}
		}

		if(cimFile == null){
			boolean isEtc1 = originalFileHandle.path().endsWith(".etc1");
			if (isEtc1) {
				// ETC1 data is loaded by its own type, so no pixmap is made and transparency data
				// is not updated for these files.
				parameter.textureData = new CustomETC1TextureData(originalFileHandle, genMipMaps);
				return;
			}
			
			if(Config.ENABLE_CIM) {
				// Reading from the image file and writing CIM
				try
				{
					if(Config.ENABLE_CIM_POOL)
					{
						// The writer converts the file later on a pool thread, while the next line
						// decodes the original now.
						CimWriter.writeCIM(originalFileHandle);
						pixmap				= readPixmap(originalFileHandle,false);
					}
					else
					{
						// Inline conversion writes the CIM file and then deletes the original from
						// asset storage, so later loads find the CIM. Any failure is logged, and
						// loading goes on with whatever was read.
						cimFile				= GameAssetManager.GameFileHandleResolver.getCimFileHandle(fileName);
						EventLogger.ASSETS.debug ("Reading from Image (non CIM) file : " + fileName);
						pixmap				= readPixmap(originalFileHandle,false);
						
						
						PixmapIO.writeCIM(cimFile, pixmap);
						theFileHandle		= cimFile;
						Config.ASSET_STORAGE.getFileHandle(fileName).delete();
						EventLogger.ASSETS.debug ("CIM file written succesfully : " + cimFile.path());
					}
				}
				catch(GdxRuntimeException ex)
				{
					EventLogger.ASSETS.error("Unable to switch to CIM format for : " + fileName, ex);
				}
			}
			else {
				pixmap	= readPixmap(originalFileHandle,false);
			}
		}
		
		// theFileHandle is the CIM file when one was read or written, and the original image
		// otherwise.
		parameter.textureData = new CustomFileTextureData(theFileHandle, pixmap, format, genMipMaps);
		updateTransparencyData(fileName, pixmap);
		if(GameAssetManager.packedAssetMap.containsKey(fileName))
			for (String string : GameAssetManager.packedAssetMap.get(fileName))
				updateTransparencyData(string, pixmap);
	}

	@Override
	public Texture loadSync (AssetManager manager, String fileName, TextureLoader.TextureParameter parameter) {
		// Uses the texture field set by the last loadAsync; an existing texture is reloaded with
		// the new data instead of being replaced.
		Texture texture = this.texture;
		TextureData data = parameter.textureData;
		if (texture != null) {
			texture.load(data);
		} else {
			texture = new Texture(data);
		}
		if (parameter != null) {
			texture.setFilter(parameter.minFilter, parameter.magFilter);
			texture.setWrap(parameter.wrapU, parameter.wrapV);
		}
		return texture;
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName,
			TextureLoader.TextureParameter parameter) {
		// These textures depend on no other assets.
		return null;
	}
	
	
	private static class CimWriter implements Runnable
	{		
		private static CimWriterPool						pool					=	new CimWriterPool();
		/**
		 * At most two conversions run at once, and further writers wait in the queue.
		 */
		private static ExecutorService						cimWriterservice		=	Executors.newFixedThreadPool(2);
		private FileHandle fileHandle;	
		private final int									THREAD_RUN_BASE_INTERVAL	=	2000;
		private Random										tempRandom				=	new Random();
		
		private CimWriter(){}

		public static void writeCIM(FileHandle fileName)
		{
			CimWriter cimWriter;
			// obtain and free run on different threads, so both lock the pool.
			synchronized (pool) {
				cimWriter = pool.obtain();
			}
			cimWriter.reset(fileName);
			cimWriterservice.submit(cimWriter);
		}
		

		public void reset(FileHandle fileHandle)
		{
			this.fileHandle = fileHandle;
		}
		
		@Override
		public void run() 
		{
			try {
				// Waits 2000 to 3999 ms before converting, so the file is decoded and deleted only
				// after this delay, not right after submit.
				Thread.sleep(tempRandom.nextInt(THREAD_RUN_BASE_INTERVAL) + THREAD_RUN_BASE_INTERVAL);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			String fileName = fileHandle.path();
			FileHandle cimFile = null;
			Pixmap pixmap = null;
			try
			{
				pixmap			= new Pixmap(fileHandle);
				cimFile						= GameAssetManager.GameFileHandleResolver.getCimFileHandle(fileName);
				PixmapIO.writeCIM(cimFile, pixmap);
				// The original is deleted only after the CIM write succeeds; an exception skips
				// the delete.
				Config.ASSET_STORAGE.getFileHandle(fileName).delete();
				EventLogger.ASSETS.debug ("CIM file written succesfully : " + cimFile.path());
			}
			catch(GdxRuntimeException ex)
			{
				EventLogger.ASSETS.error("Unable to switch to CIM format for : " + fileName, ex);
			}
			
			finally
			{
				// The pixmap is disposed whether or not the write worked.
				if(pixmap != null)
					pixmap.dispose();
			}
			
			synchronized (pool) {
				// The writer returns to the pool only after its work is done, so a pooled writer
				// is never handed out while it is still running.
				pool.free(this);
			}
		}
		
		private static class CimWriterPool extends Pool<CimWriter>
		{
			@Override
			protected CimWriter newObject() {
				return new CimWriter();
			}
		}
	}
}
