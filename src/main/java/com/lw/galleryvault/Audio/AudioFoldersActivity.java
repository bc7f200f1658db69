/*
 * Lists the vault's audio folder by handing the Audios folder name to the shared folder screen.
 */
package com.lw.galleryvault.Audio;

import com.lw.galleryvault.FolderListActivity;
import com.lw.galleryvault.Utility.MediaLoader;

public class AudioFoldersActivity extends FolderListActivity {

    public AudioFoldersActivity() {
        super(MediaLoader.AUDIOS);
    }
}
