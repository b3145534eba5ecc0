/*
 * Spins an ImageView endlessly about its center and stops it again; isAnimating treats any
 * attached animation as running, and startRotation calls stopRotation first so that only one
 * rotation is ever attached.
 */
package app.util;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class ImageAnimator {
    public static boolean isAnimating(ImageView view) {
        return view.getAnimation() != null;
    }

    public static void startRotation(ImageView view) {
        if (view == null) {
            return;
        }
        stopRotation(view);
        // Going from 360 to 0 degrees turns the view counterclockwise, making one linear turn per
        // second that restarts forever.
        RotateAnimation ra = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(1000);
        ra.setFillAfter(true);
        ra.setInterpolator(new LinearInterpolator());
        ra.setRepeatMode(Animation.RESTART);
        ra.setRepeatCount(Animation.INFINITE);
        view.setAnimation(ra);
        view.startAnimation(ra);
    }

    public static void stopRotation(ImageView view) {
        if (view == null) {
            return;
        }
        // The cast assumes that any attached animation is a RotateAnimation; any other kind throws
        // ClassCastException.
        RotateAnimation rotateAnimation = (RotateAnimation) view.getAnimation();
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            // Detaching the animation makes isAnimating report false afterward.
            view.setAnimation(null);
        }
    }
}
