/*
 * Sets up the phone portrait UI. attach slides the portrait header in from the right while the
 * left menu turns back to 0 degrees, then asks for portrait orientation after the animation.
 * detach slides the header out and hides it when the slide ends. The header is found in the root
 * view in attach but through the activity in detach, and both slides last ANIMATION_HEADERS_DELAY,
 * which is 500 ms.
 */
package ru.syvovio.client.ui.base.behavior;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.activities.ActivityMain;
import ru.syvovio.client.ui.menu.FragmentLeftMenu;
import ru.syvovio.client.ui.view.RotateLayout;
import ru.syvovio.client.utils.Utils;

/**
 * Класс, описывающий вид пользовательского интерфейса для телефонов в портретной ориентации.
 */
public class MobilePort implements UIBehavior {

  @NonNull
  @Override
  public Type getType() {
    return Type.MOBILE_PORT;
  }

  @Override
  public boolean isMenuActive() {
    return true;
  }

  @NonNull
  @Override
  public Animator attach(@NonNull ActivityMain activityMain, @NonNull View view,
                         @NonNull UIBehavior prev) {

    final View headerPort = view.findViewById(R.id.header_port);
    // Stops any view Animation still attached to the header before the new slide begins.
    headerPort.clearAnimation();

    RotateLayout.LayoutParams params = (RotateLayout.LayoutParams) view.findViewById(
        R.id.frame_with_content)
        .getLayoutParams();
    params.angle = 0;

    AnimatorSet animatorSet = new AnimatorSet();

    // Moves x from the header's width to 0; if the header has not been laid out, its width is 0
    // and it has no distance to slide.
    ObjectAnimator enablePort = ObjectAnimator.ofFloat(headerPort, "x", (float) headerPort.getWidth(), 0);
    enablePort.setDuration(ANIMATION_HEADERS_DELAY);
    enablePort.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        RelativeLayout rl = (RelativeLayout) view;
        // The root must be a RelativeLayout for this cast. The transition is set only around this
        // visibility change, so this change is animated and later layout changes are not.
        rl.setLayoutTransition(new LayoutTransition());
        headerPort.setVisibility(View.VISIBLE);
        rl.setLayoutTransition(null);

        if (Utils.isRotateAnimationJumpcutSupported()) {
          // Same timing as the landscape request: 600 ms from start, 100 ms after the slide would
          // end.
          activityMain.mHandler.postAtTime(() -> activityMain.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
              SystemClock.uptimeMillis() + 500 + 100);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });

    // The two separate play calls set no order between the slide and the menu rotation, so both
    // start together.
    animatorSet.play(enablePort);
    animatorSet.play(((FragmentLeftMenu)activityMain.getFragmentManager().findFragmentById(R.id.fragment_menu)).rotate(activityMain.getConfiguration().getPrevConfiguration().getRotation().toDegrees(), 0));
    return animatorSet;
  }

  @NonNull
  @Override
  public Animator detach(@NonNull ActivityMain activityMain, @NonNull View view,
                         @NonNull UIBehavior newBehavior) {

    final View headerPort = activityMain.findViewById(R.id.header_port);
    // The reverse of the slide in attach: x goes from 0 out to the header's width.
    ObjectAnimator disablePort = ObjectAnimator.ofFloat(headerPort, "x", 0, (float) headerPort.getWidth());
    disablePort.setDuration(ANIMATION_HEADERS_DELAY);
    disablePort.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // Hiding only at the end keeps the header on screen while it slides out.
        headerPort.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });

    return disablePort;
  }
}
