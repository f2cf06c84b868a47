package com.ct108.tcysdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.ct108.tcysdk.Tcysdk;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Masks the sensitive words in text that is sent. The word list, one word a line, is the file
 * ActionGetSensitiveWord downloads; it is used once its download has completed, and read again
 * when it changes.
 */
public class SensitiveWord {

	private static SensitiveWord instance;

	private List<String> words = new ArrayList<String>();
	/**
	 * -1 means no file is loaded. load reads the file again whenever its modification time
	 * differs.
	 */
	private long loadedModified = -1;

	public static synchronized SensitiveWord getInstance() {
		if (instance == null) {
			instance = new SensitiveWord();
		}
		return instance;
	}

	private static File getWordFile() {
		return new File(Environment.getExternalStorageDirectory(), "tcy/tcysdk/SensitiveWord.txt");
	}

	/** Each sensitive word in the text becomes as many '*'. */
	public synchronized String filterInfo(String text) {
		if (text == null) {
			return null;
		}
		load();
		for (String word : words) {
			if (text.contains(word)) {
				// Each word becomes a run of '*' of the same length, for example "abc" becomes
				// "***". Words apply in file order, so an earlier mask can hide a later
				// overlapping word.
				text = text.replace(word, new String(new char[word.length()]).replace('\0', '*'));
			}
		}
		return text;
	}

	private void load() {
		SharedPreferences sp = Tcysdk.getInstance().getContext().getSharedPreferences("Sensitiveword", Context.MODE_PRIVATE);
		File file = getWordFile();
		// Nothing is masked until the download is flagged done and the file exists.
		if (!sp.getBoolean("isDownloadSuccessed", false) || !file.exists()) {
			words = new ArrayList<String>();
			loadedModified = -1;
			return;
		}
		if (file.lastModified() == loadedModified) {
			return;
		}
		List<String> loaded = new ArrayList<String>();
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty()) {
					loaded.add(line.trim());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// On a read error the old list and time stay, so the next call tries the file again.
			return;
		}
		words = loaded;
		loadedModified = file.lastModified();
	}
}
