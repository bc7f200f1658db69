/*
 * Lists the vault's image folder by handing the Images folder name to the shared folder screen.
 */
package com.lw.galleryvault.Image;

import com.lw.galleryvault.FolderListActivity;
import com.lw.galleryvault.Utility.MediaLoader;

public class ImageFoldersActivity extends FolderListActivity {

    public ImageFoldersActivity() {
        super(MediaLoader.IMAGES);
    }
}
