/*
 * Sets up the phone landscape UI, at 90 degrees by default or at the angle given to the
 * constructor. attach hides the scrolling content, sets the content frame's angle and returns a
 * 500 ms set that turns the left menu from the previous configuration's angle to this one. The
 * content is shown again when that set ends. detach only hides the content and returns an empty
 * set.
 */
package ru.syvovio.client.ui.base.behavior;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.View;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.activities.ActivityMain;
import ru.syvovio.client.ui.menu.FragmentLeftMenu;
import ru.syvovio.client.ui.view.RotateLayout;
import ru.syvovio.client.utils.Utils;

/**
 * Класс, содержащий описания изменения поведения пользовательского интерфейса
 * для телефонов в альбомной ориентации, угол поворота которой
 * задаётся параметром {@link #mRotationDegrees}.
 */
public class MobileLand implements UIBehavior {
  /**
   * attach uses this both as the target angle and to pick the orientation to request: 90 gives
   * reverse landscape, and any other value gives landscape.
   */
  int mRotationDegrees = -1;

  public MobileLand() {
    mRotationDegrees = 90;
  }

  public MobileLand(int rotationDegrees) {
    mRotationDegrees = rotationDegrees;
  }

  @Override
  @NonNull
  public Type getType() {
    return Type.MOBILE_LAND;
  }

  @Override
  public boolean isMenuActive() {
    return false;
  }

  @Override
  @NonNull
  public Animator attach(@NonNull ActivityMain activityMain, @NonNull View view, @NonNull UIBehavior prev) {

    activityMain.findViewById(R.id.scroll_view_content).setVisibility(View.INVISIBLE);

    RotateLayout.LayoutParams params = (RotateLayout.LayoutParams) view.findViewById(
        R.id.frame_with_content)
        .getLayoutParams();
    params.angle = mRotationDegrees;

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(500);
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        if (Utils.isRotateAnimationJumpcutSupported()) {
          // The request is timed for 600 ms after start, which is 100 ms after the 500 ms
          // animation would end, so the system switch comes after the menu has turned.
          activityMain.mHandler.postAtTime(() ->
                  activityMain.setRequestedOrientation(
                      (mRotationDegrees == 90)
                          ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                          : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
              SystemClock.uptimeMillis() + 500 + 100);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        activityMain.findViewById(R.id.scroll_view_content).setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
      }
    });

    // The start angle comes from getPrevConfiguration of the activity's current configuration, so
    // that configuration must have a previous one set.
    animatorSet.play(((FragmentLeftMenu) activityMain.getFragmentManager().findFragmentById(R.id.fragment_menu))
        .rotate(activityMain.getConfiguration().getPrevConfiguration().getRotation().toDegrees(),
            mRotationDegrees));
    return animatorSet;
  }

  @NonNull
  @Override
  public Animator detach(@NonNull ActivityMain activityMain, @NonNull View view, @NonNull UIBehavior newBehavior) {

    // GONE rather than INVISIBLE, and the returned set has no children, so detaching adds no
    // animation time of its own.
    activityMain.findViewById(R.id.scroll_view_content).setVisibility(View.GONE);

    AnimatorSet animatorSet = new AnimatorSet();
    return animatorSet;
  }
}
