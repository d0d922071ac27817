/*
 * Command that moves a SideSheetBehavior to a given state when it is performed. The transient
 * states 1 and 2 are refused. Any other state goes through a StateRunnable, which runs at once or
 * is posted to the sheet's view when the parent has a layout pending. When the behavior holds no
 * live view, the state falls back to behavior.s.
 */
package ui.sidesheet;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;

import compat.ViewCompat;

import accessibility.ViewCommand;
import util.PaintUtils;


public final class SideSheetStateSetter implements ViewCommand
{
  public final SideSheetBehavior behavior;
  public final int state;

    @Override
    public final boolean perform(View view)
    {
      SideSheetBehavior behavior = this.behavior;
      int state = this.state;
      // State 1 builds a message ending in "DRAGGING should not be set externally.", and state 2
      // one ending in "SETTLING"; both throw before the behavior is touched.
      if ((state == 1) || (state == 2))
      {
        throw new IllegalArgumentException(PaintUtils.appendAndBuild(androidx.activity.e_2.newBuilder("STATE_"),
            state == 1 ? "DRAGGING" : "SETTLING", " should not be set externally."));
      }
      // A live view exists only when behavior.o is set and its referent has not been cleared.
      Reference viewReference = behavior.o;
      if (viewReference != null && viewReference.get() != null)
      {
        View targetView = (View)behavior.o.get();
        StateRunnable settleTask = new StateRunnable(behavior, state);
        ViewParent parent = targetView.getParent();
        // Post the change when a layout is pending and the view is attached
        boolean postToView = false;
        if (parent != null && parent.isLayoutRequested())
        {
          // Posting is chosen only when a layout is pending and the view is attached; in every
          // other case the task runs inline at once.
          postToView = ViewCompat.Attachment.isAttached(targetView);
        }
        if (postToView)
        {
          targetView.post(settleTask);
        }
        else
        {
          settleTask.run();
        }
      }
      else
      {
        // Without a live view, the state goes straight to behavior.s, with no deferral.
        behavior.s(state);
      }
      // Reached on every path that does not throw.
      return true;
    }

  public SideSheetStateSetter(SideSheetBehavior behavior, int state)
  {
    this.behavior = behavior;
    this.state = state;
  }
}
