// Stand-in for libGDX (headless): the 0.9-era API the game calls, written for this project.
package com.badlogic.gdx.files;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * A file of a {@link FileType}. Local and External paths are relative to the storage folders {@link Gdx#files} names;
 * Internal files are read from the class path here (the Android backend reads them from the APK's assets).
 */
public class FileHandle {
	protected File file;
	protected FileType type;

	protected FileHandle () {
	}

	/** An absolute file handle. */
	public FileHandle (String fileName) {
		this.file = new File(fileName);
		this.type = FileType.Absolute;
	}

	/** An absolute file handle. */
	public FileHandle (File file) {
		this.file = file;
		this.type = FileType.Absolute;
	}

	protected FileHandle (String fileName, FileType type) {
		this.type = type;
		file = new File(fileName);
	}

	protected FileHandle (File file, FileType type) {
		this.file = file;
		this.type = type;
	}

	/** The path, with forward slashes. */
	public String path () {
		return file.getPath().replace('\\', '/');
	}

	public String name () {
		return file.getName();
	}

	public String extension () {
		String name = file.getName();
		int dotIndex = name.lastIndexOf('.');
		if (dotIndex == -1) return "";
		return name.substring(dotIndex + 1);
	}

	public String nameWithoutExtension () {
		String name = file.getName();
		int dotIndex = name.lastIndexOf('.');
		if (dotIndex == -1) return name;
		return name.substring(0, dotIndex);
	}

	/** The java.io.File this handle stands for (Local and External resolved against their folders). */
	public File file () {
		if (type == FileType.External && Gdx.files != null) return new File(Gdx.files.getExternalStoragePath(), file.getPath());
		if (type == FileType.Local && Gdx.files != null) return new File(Gdx.files.getLocalStoragePath(), file.getPath());
		return file;
	}

	/** Opens a stream; throws GdxRuntimeException if the file is missing or a directory. */
	public InputStream read () {
		if (type == FileType.Classpath || (type == FileType.Internal && !file().exists())) {
			InputStream input = FileHandle.class.getResourceAsStream("/" + file.getPath().replace('\\', '/'));
			if (input == null) throw new GdxRuntimeException("File not found: " + file + " (" + type + ")");
			return input;
		}
		try {
			return new FileInputStream(file());
		} catch (Exception ex) {
			if (file().isDirectory())
				throw new GdxRuntimeException("Cannot open a stream to a directory: " + file + " (" + type + ")", ex);
			throw new GdxRuntimeException("Error reading file: " + file + " (" + type + ")", ex);
		}
	}

	/** The whole file as text in the platform's default charset. */
	public String readString () {
		return readString(null);
	}

	public String readString (String charset) {
		byte[] bytes = readBytes();
		try {
			return charset == null ? new String(bytes) : new String(bytes, charset);
		} catch (IOException ex) {
			throw new GdxRuntimeException("Error reading file: " + this, ex);
		}
	}

	public byte[] readBytes () {
		InputStream input = read();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(512, (int)length()));
			byte[] buffer = new byte[8192];
			int n;
			while ((n = input.read(buffer)) != -1)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} catch (IOException ex) {
			throw new GdxRuntimeException("Error reading file: " + this, ex);
		} finally {
			try {
				input.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** A stream to write the file (parent folders are made); Classpath and Internal files can't be written. */
	public OutputStream write (boolean append) {
		if (type == FileType.Classpath) throw new GdxRuntimeException("Cannot write to a classpath file: " + file);
		if (type == FileType.Internal) throw new GdxRuntimeException("Cannot write to an internal file: " + file);
		File target = file();
		if (target.getParentFile() != null) target.getParentFile().mkdirs();
		try {
			return new BufferedOutputStream(new FileOutputStream(target, append));
		} catch (Exception ex) {
			if (target.isDirectory())
				throw new GdxRuntimeException("Cannot open a stream to a directory: " + file + " (" + type + ")", ex);
			throw new GdxRuntimeException("Error writing file: " + file + " (" + type + ")", ex);
		}
	}

	public FileHandle child (String name) {
		if (file.getPath().length() == 0) return new FileHandle(new File(name), type);
		return new FileHandle(new File(file, name), type);
	}

	public FileHandle parent () {
		File parent = file.getParentFile();
		if (parent == null) {
			if (type == FileType.Absolute)
				parent = new File("/");
			else
				parent = new File("");
		}
		return new FileHandle(parent, type);
	}

	public boolean exists () {
		if (type == FileType.Internal) {
			if (file().exists()) return true;
			return FileHandle.class.getResource("/" + file.getPath().replace('\\', '/')) != null;
		}
		if (type == FileType.Classpath) return FileHandle.class.getResource("/" + file.getPath().replace('\\', '/')) != null;
		return file().exists();
	}

	public boolean delete () {
		if (type == FileType.Classpath) throw new GdxRuntimeException("Cannot delete a classpath file: " + file);
		if (type == FileType.Internal) throw new GdxRuntimeException("Cannot delete an internal file: " + file);
		return file().delete();
	}

	/** The length in bytes, or 0 if unknown. */
	public long length () {
		if (type == FileType.Classpath || (type == FileType.Internal && !file().exists())) {
			InputStream input = null;
			try {
				input = read();
				long length = 0;
				byte[] buffer = new byte[8192];
				int n;
				while ((n = input.read(buffer)) != -1)
					length += n;
				return length;
			} catch (Exception ignored) {
				return 0;
			} finally {
				try {
					if (input != null) input.close();
				} catch (IOException ignored) {
				}
			}
		}
		return file().length();
	}

	/** The last modified time in milliseconds, or 0 if unknown. */
	public long lastModified () {
		return file().lastModified();
	}

	public String toString () {
		return file.getPath();
	}
}
