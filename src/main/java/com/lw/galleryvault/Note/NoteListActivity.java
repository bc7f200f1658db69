/*
 * Lists the vault's notes folder by handing the Notes folder name to the shared folder screen.
 */
package com.lw.galleryvault.Note;

import com.lw.galleryvault.FolderListActivity;
import com.lw.galleryvault.Utility.MediaLoader;

public class NoteListActivity extends FolderListActivity {

    public NoteListActivity() {
        super(MediaLoader.NOTES);
    }
}
