/*
 * Builds the vault's folder tree on shared storage and reads it into a static map that the folder
 * screens list. A loader fixes its vault path when it is constructed, from the fake-mode flag, so
 * a loader built before the mode changes keeps pointing at the other vault. syncMedia makes the
 * four folders, and finishSync needs the vault folder to exist already. Scanning before the
 * folders exist just yields empty lists.
 */
package com.lw.galleryvault.Utility;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The vault of the current mode on shared storage: a hidden folder of the app's own (a second one
 * for decoy mode) with a folder per tile. What it last read is what the vault's screens list.
 */
public class MediaLoader {

    public static final String IMAGES = "Images";
    public static final String VIDEOS = "Videos";
    public static final String AUDIOS = "Audios";
    public static final String NOTES = "Notes";
    private static final String[] FOLDERS = {IMAGES, VIDEOS, AUDIOS, NOTES};

    /**
     * After each scan the map is replaced whole rather than changed in place, and volatile makes
     * the new map visible to readers on other threads.
     */
    private static volatile Map<String, List<String>> contents = new HashMap<>();

    private final File vault;

    public MediaLoader(Context context) {
        // A package name of com.lw.galleryvault would give the folder .com.lw.galleryvault, or
        // .com.lw.galleryvault.decoy in fake mode.
        vault = new File(Environment.getExternalStorageDirectory(),
                "." + context.getPackageName() + (AppUtils.isFakeMode ? ".decoy" : ""));
    }

    // Reads each folder as it is on storage: an album as 'name (n)' with its number of files, a note by name
    public void scanMedia() {
        Map<String, List<String>> found = new HashMap<>();
        for (String folder : FOLDERS) {
            List<String> items = new ArrayList<>();
            File[] entries = new File(vault, folder).listFiles();
            if (entries != null) {
                // listFiles returns entries in no fixed order, so they are sorted by path to keep
                // the list order stable.
                Arrays.sort(entries);
                for (File entry : entries) {
                    String[] files = entry.list();
                    // list() is null for a plain file, so a folder Trip holding 3 files shows as
                    // Trip (3), while a file note.txt stays note.txt.
                    items.add(files == null ? entry.getName() : entry.getName() + " (" + files.length + ")");
                }
            }
            // Every one of the four names is stored even when its folder is missing, so after a
            // scan getItems never needs its empty fallback for them.
            found.put(folder, items);
        }
        contents = found;
    }

    // Creates the vault's missing folders
    public void syncMedia() {
        for (String folder : FOLDERS) {
            new File(vault, folder).mkdirs();
        }
    }

    // Reads the vault again, so that the screens show what is on storage now
    public void refreshMedia() {
        scanMedia();
    }

    // Keeps the phone's gallery and players out of the vault
    public void finishSync() {
        try {
            new File(vault, ".nomedia").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static List<String> getItems(String folder) {
        List<String> items = contents.get(folder);
        return items == null ? new ArrayList<String>() : items;
    }
}
