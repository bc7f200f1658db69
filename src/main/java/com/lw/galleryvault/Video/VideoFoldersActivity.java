/*
 * Reuses the shared folder-list screen, passing MediaLoader.VIDEOS to its constructor as the media
 * kind.
 */
package com.lw.galleryvault.Video;

import com.lw.galleryvault.FolderListActivity;
import com.lw.galleryvault.Utility.MediaLoader;

public class VideoFoldersActivity extends FolderListActivity {

    public VideoFoldersActivity() {
        super(MediaLoader.VIDEOS);
    }
}
