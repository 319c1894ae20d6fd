/*
 * Sets up the tablet portrait UI. attach resets the content frame angle to 0 and returns a set
 * that turns the left menu from the previous configuration's angle back to 0, and detach returns
 * an empty set. No orientation is requested, and no view visibility is changed.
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
 * Класс, описывающий вид пользовательского интерфейса для планшетов в портретной ориентации.
 */
public class TabletPort implements UIBehavior {

  @NonNull
  @Override
  public Type getType() {
    return Type.TABLET_PORT;
  }

  @Override
  public boolean isMenuActive() {
    // Portrait reports the side menu as active, while the landscape behaviors report false.
    return true;
  }

  @NonNull
  @Override
  public Animator attach(@NonNull ActivityMain activityMain,
                         @NonNull View view,
                         @NonNull UIBehavior prev) {

    RotateLayout.LayoutParams params = (RotateLayout.LayoutParams) view.findViewById(R.id.frame_with_content).getLayoutParams();
    params.angle = 0;

    AnimatorSet animatorSet = new AnimatorSet();
    // Reads getPrevConfiguration, so the activity's current configuration must have a previous one
    // set for this call chain.
    animatorSet.play(((FragmentLeftMenu)activityMain.getFragmentManager().findFragmentById(R.id.fragment_menu)).rotate(activityMain.getConfiguration().getPrevConfiguration().getRotation().toDegrees(), 0));
    return animatorSet;
  }

  @NonNull
  @Override
  public Animator detach(@NonNull ActivityMain activityMain,
                         @NonNull View view,
                         @NonNull UIBehavior newBehavior) {

    AnimatorSet animatorSet = new AnimatorSet();
    // Nothing is undone on detach, so an empty set is returned.
    return animatorSet;
  }

}
