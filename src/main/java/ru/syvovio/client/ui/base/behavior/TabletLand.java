/*
 * Sets up the tablet landscape UI, at 90 degrees by default or at the constructor's angle. attach
 * sets the content frame angle and returns a set that turns the left menu from the previous
 * configuration's angle to this one, and detach returns an empty set. Unlike the phone version, it
 * changes no view visibility and requests no orientation.
 */
package ru.syvovio.client.ui.base.behavior;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.support.annotation.NonNull;
import android.view.View;

import ru.syvovio.client.R;
import ru.syvovio.client.ui.activities.ActivityMain;
import ru.syvovio.client.ui.menu.FragmentLeftMenu;
import ru.syvovio.client.ui.view.RotateLayout;

/**
 * Класс, содержащий описания изменения поведения пользовательского интерфейса
 * для планшетов в альбомной ориентации, угол поворота которой
 * задаётся параметром {@link #mRotationDegrees}.
 */
public class TabletLand implements UIBehavior {

  /**
   * Private, so TabletLand270 can set it only through the constructor.
   */
  private int mRotationDegrees = -1;

  public TabletLand() {
    mRotationDegrees = 90;
  }

  public TabletLand(int rotationDegrees) {
    mRotationDegrees = rotationDegrees;
  }

  @NonNull
  @Override
  public Type getType() {
    return Type.TABLET_LAND;
  }

  @Override
  public boolean isMenuActive() {
    return false;
  }

  @NonNull
  @Override
  public Animator attach(@NonNull ActivityMain activityMain, @NonNull View view,
      @NonNull UIBehavior prev) {

    RotateLayout.LayoutParams params = (RotateLayout.LayoutParams) view.findViewById(R.id.frame_with_content)
        .getLayoutParams();
    params.angle = mRotationDegrees;

    AnimatorSet animatorSet = new AnimatorSet();
    // No duration is set on this set, so the menu animation keeps the timing that rotate gives it.
    animatorSet.play(((FragmentLeftMenu) activityMain.getFragmentManager().findFragmentById(R.id.fragment_menu))
        .rotate(activityMain.getConfiguration().getPrevConfiguration().getRotation().toDegrees(),
            mRotationDegrees));
    return animatorSet;
  }

  @NonNull
  @Override
  public Animator detach(@NonNull ActivityMain activityMain, @NonNull View view,
      @NonNull UIBehavior newBehavior) {

    AnimatorSet animatorSet = new AnimatorSet();
    // An empty set, so leaving tablet landscape adds no animation.
    return animatorSet;
  }
}
