/*
 * Sets elevation and translation Z on r with the platform's property animators. On API 21, k
 * applies values directly from r's enabled, pressed, focused and hovered state. On other versions,
 * l builds a StateListAnimator of per-state animators from createElevationAnimator and installs it
 * on r. f and q decide between the superclass's padding, padding derived from a negative size, or
 * none.
 */
package fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.d_2;

import shadow.ShadowDelegate;

import java.util.ArrayList;

public final class FabElevationImpl extends d_2 {
    /**
     * The animator last installed on r. l rebuilds only while r still holds this one, so an
     * animator set on r elsewhere is left alone; while both are null, the first call also
     * rebuilds.
     */
    public StateListAnimator stateListAnimator;

    @Override
    public final void j() {
        t();
        throw null;
    }

    @Override
    public final void i() {
    }

    @Override
    public final boolean q() {
        return ((FloatingActionButton.b_2) this.s).this$0.m || (this.b && this.r.getSizeDimension() < 0);
    }

    @Override
    public final void l(float f, float f2, float f3) {
        int i = Build.VERSION.SDK_INT;
        if (i == 21) {
            this.r.refreshDrawableState();
        } else {
            if (this.r.getStateListAnimator() == this.stateListAnimator) {
                StateListAnimator animator = new StateListAnimator();
                // The first state uses f3 as translation Z and the next three use f2; in each,
                // elevation jumps to f.
                animator.addState(d_2.D, createElevationAnimator(f, f3));
                animator.addState(d_2.E, createElevationAnimator(f, f2));
                animator.addState(d_2.F, createElevationAnimator(f, f2));
                animator.addState(d_2.G, createElevationAnimator(f, f2));
                AnimatorSet animatorSet = new AnimatorSet();
                ArrayList arrayList = new ArrayList();
                // This state plays in sequence: elevation is set to f at once; on API 22 to 24, an
                // extra 100 ms step holds the current translation Z; then translation Z falls to 0
                // over 100 ms.
                arrayList.add(ObjectAnimator.ofFloat(this.r, "elevation", new float[]{f}).setDuration(0));
                if (i >= 22 && i <= 24) {
                    View view = this.r;
                    arrayList.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, new float[]{view.getTranslationZ()}).setDuration(100));
                }
                arrayList.add(ObjectAnimator.ofFloat(this.r, View.TRANSLATION_Z, new float[]{0.0f}).setDuration(100));
                animatorSet.playSequentially((Animator[]) arrayList.toArray(new Animator[0]));
                animatorSet.setInterpolator(d_2.y);
                animator.addState(d_2.H, animatorSet);
                // The last state drops both values to 0, elevation at once and translation Z over
                // 100 ms.
                animator.addState(d_2.I, createElevationAnimator(0.0f, 0.0f));
                this.stateListAnimator = animator;
                this.r.setStateListAnimator(animator);
            }
        }
        if (q()) {
            t();
            throw null;
        }
    }

    @Override
    public final void k(int[] iArr) {
        // Only API 21 sets values by hand here; on other versions the StateListAnimator installed
        // by l responds to the state changes.
        if (Build.VERSION.SDK_INT == 21) {
            if (this.r.isEnabled()) {
                this.r.setElevation(this.d);
                // Pressed takes priority over focused or hovered, and a disabled r gets 0 for both
                // values.
                if (this.r.isPressed()) {
                    this.r.setTranslationZ(this.f);
                } else if (this.r.isFocused() || this.r.isHovered()) {
                    this.r.setTranslationZ(this.e);
                } else {
                    this.r.setTranslationZ(0.0f);
                }
            } else {
                this.r.setElevation(0.0f);
                this.r.setTranslationZ(0.0f);
            }
        }
    }

    @Override
    public final float e() {
        return this.r.getElevation();
    }

    @Override
    public final void f(Rect rect) {
        if (((FloatingActionButton.b_2) this.s).this$0.m) {
            super.f(rect);
        } else if (this.b && this.r.getSizeDimension() < 0) {
            // Half the negated size on each side: a size of -48 gives an inset of 24 all round.
            int i = (0 - this.r.getSizeDimension()) / 2;
            rect.set(i, i, i, i);
        } else {
            rect.set(0, 0, 0, 0);
        }
    }

    @Override
    public final void p() {
    }

    @Override
    public final void s() {
    }

    public FabElevationImpl(FloatingActionButton floatingActionButton, ShadowDelegate shadowDelegate) {
        super(floatingActionButton, shadowDelegate);
    }

    public final Animator createElevationAnimator(float f, float f2) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Elevation is set instantly (0 ms) while translation Z animates over 100 ms alongside it,
        // both using the interpolator y.
        animatorSet.play(ObjectAnimator.ofFloat(this.r, "elevation", new float[]{f}).setDuration(0)).with(ObjectAnimator.ofFloat(this.r, View.TRANSLATION_Z, new float[]{f2}).setDuration(100));
        animatorSet.setInterpolator(d_2.y);
        return animatorSet;
    }
}
