/*
 * A FolderTouchListener that also keeps a reference to the folder tile it was created for.
 */
package allapps;

import android.content.Context;

import app.drawer.FolderTouchListener;

public final class IconTouchListener extends FolderTouchListener {
    public final FolderPreviewView folderView;

    public IconTouchListener(FolderPreviewView folder, Context context) {
        super(context);
        this.folderView = folder;
    }
}
