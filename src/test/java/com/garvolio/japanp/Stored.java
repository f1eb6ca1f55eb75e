/*
 * Reads and writes files in the app's files directory, the one openFileInput and openFileOutput
 * use.
 */
package com.garvolio.japanp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;

/** The app's stored files, for the tests. */
class Stored {

	/**
	 * An empty name gives the directory itself, which can then be listed.
	 */
	static File file(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	static void store(String name, String text) throws IOException {
		Files.writeString(file(name).toPath(), text);
	}

	static String read(String name) throws IOException {
		return Files.readString(file(name).toPath());
	}
}
