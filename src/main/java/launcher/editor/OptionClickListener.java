/*
 * Applies a preset background colour: on click it passes the owner's options entry at a fixed
 * index to BackgroundEditor.updateBackground.
 */
package launcher.editor;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final BackgroundEditor owner;
    /**
     * This index must be within owner.options when clicked, or get throws.
     */
    public final int index;

    @Override
    public final void onClick(final View view) {
        final BackgroundEditor owner = this.owner;
        BackgroundEditor.updateBackground(owner, owner.options.get(index));  // background color
    }

    public OptionClickListener(final BackgroundEditor owner, final int index) {
        this.owner = owner;
        this.index = index;
    }
}
