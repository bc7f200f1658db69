/*
 * Shows one vault folder's entries as a plain list under a toolbar titled with the folder's name.
 * Each subclass fixes the folder through its no-argument constructor, and onCreate reads
 * MediaLoader's last scan for that folder. The list is therefore only as fresh as the most recent
 * scanMedia call.
 */
package com.lw.galleryvault;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.lw.galleryvault.Utility.MediaLoader;

/** A vault tile's screen: the entries of its folder, as MediaLoader last read them. */
public class FolderListActivity extends BaseActivity {

    private final String folder;

    protected FolderListActivity(String folder) {
        this.folder = folder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarFolderList);
        toolbar.setTitle(folder);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ListView list = (ListView) findViewById(R.id.lvFolderList);
        list.setEmptyView(findViewById(R.id.tvFolderListEmpty));
        // The adapter wraps whatever list getItems returns; before any scan that is a new empty
        // list, so the empty view's text shows instead.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, MediaLoader.getItems(folder)));
    }
}
