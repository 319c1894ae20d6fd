package ru.syvovio.client.ui.base;

import android.support.annotation.NonNull;

import ru.syvovio.client.common.utils.L;
import ru.syvovio.client.ui.base.behavior.MobileLand;
import ru.syvovio.client.ui.base.behavior.MobileLand270;
import ru.syvovio.client.ui.base.behavior.MobilePort;
import ru.syvovio.client.ui.base.behavior.TabletLand;
import ru.syvovio.client.ui.base.behavior.TabletLand270;
import ru.syvovio.client.ui.base.behavior.TabletPort;
import ru.syvovio.client.ui.base.behavior.UIBehavior;
import ru.syvovio.client.utils.Utils;

/**
 * Текущая конфигурация активити.
 */
public final class Configuration {

  /**
   * Chosen once per Configuration from Utils.isTablet(). It selects the Tablet* or Mobile*
   * behavior family.
   */
  public enum DeviceType {
    /**
     * Мобильное устройство.
     */
    MOBILE,

    /**
     * Планшет.
     */
    TABLET
  }

    /* ------------------------------------------------------------------------------ *
     *                                fields & constructor                            *
     * ------------------------------------------------------------------------------ */

  /**
   * Текущее положение устройства.
   */
  private Rotation mRotation;

  /**
   * Always assigned in the constructor, so it is never null after construction.
   */
  @NonNull
  private DeviceType mDeviceType;

  /**
   * Предыдущая конфигурация.
   */
  private Configuration mPrevConfiguration;

  /**
   * Always replaced together with mRotation in setRotation. The two must not be set separately, or
   * the behavior will describe a different angle.
   */
  private UIBehavior mUiBehavior;

  /**
   * Создаёт конфигурацию приложения по умолчанию для текущего типа устройства.
   */
  public Configuration() {

    // Если Вам потребуется смена типа устройства (телефон/планшет)
    // во время выполнения приложения, проследите, чтобы конфигурация
    // обновлялась.

    setRotation(Rotation.ROTATION_0);

    // The device type is fixed at construction. setRotation calls Utils.isTablet() again on its
    // own rather than reading this field.
    mDeviceType = Utils.isTablet() ? DeviceType.TABLET : DeviceType.MOBILE;
  }

    /* ------------------------------------------------------------------------------ *
     *                                internal-methods                                *
     * ------------------------------------------------------------------------------ */

  /**
   * Устанавливает текущее положение устройства в пространстве с изменением соответствующего
   * поведения UI.
   *
   * @param rotation Текущее значение положения устройства в пространстве относительно вертикали.
   * @return Текущая конфигурация для цепного вызова методов.
   */
  @NonNull
  public Configuration setRotation(@NonNull Rotation rotation) {
    mRotation = rotation;
    // ROTATION_90, ROTATION_0 and ROTATION_270 each get a matching behavior. ROTATION_180 and
    // ROTATION_UNDEF fall through, leaving mUiBehavior as it was: null on a fresh instance, or the
    // previous behavior otherwise.
    switch (mRotation) {
      case ROTATION_0:
        L.e("ROTATION 0");
        mUiBehavior = Utils.isTablet()
            ? new TabletPort()
            : new MobilePort();
        break;
      case ROTATION_90:
        L.e("ROTATION 90");
        mUiBehavior = Utils.isTablet()
            ? new TabletLand()
            : new MobileLand();
        break;
      case ROTATION_270:
        L.e("ROTATION 270");
        mUiBehavior = Utils.isTablet()
            ? new TabletLand270()
            : new MobileLand270();
        break;
    }
    return this;
  }

  /**
   * Устанавливает предыдущую конфигурацию.
   *
   * @param prevConfiguration Предыдущая конфигурация.
   * @return Текущая конфигурация для цепного вызова методов.
   */
  @NonNull
  public Configuration setPrevConfiguration(@NonNull Configuration prevConfiguration) {
    // Each new configuration links to the one it replaces. The behaviors read the previous
    // rotation from this link to choose where the menu animation starts.
    mPrevConfiguration = prevConfiguration;
    return this;
  }

    /* ------------------------------------------------------------------------------ *
     *                                    getters                                     *
     * ------------------------------------------------------------------------------ */

  /**
   * Возвращает текущее положение устройства в пространстве относительно вертикали.
   *
   * @return Текущее значение положения устройства в пространстве относительно вертикали.
   * @see Rotation
   */
  @NonNull
  public Rotation getRotation() {
    return mRotation;
  }

  /**
   * Возвращает тип устройства, на котором запущено приложение.
   *
   * @return Один из вариантов типов устройства.
   * @see DeviceType
   */
  @NonNull
  public DeviceType getDeviceType() {
    return mDeviceType;
  }

  /**
   * Возвращает предыдущую конфигурацию.
   *
   * @return Предыдущая конфигурация.
   */
  @NonNull
  public Configuration getPrevConfiguration() {
    // May still be null on a configuration created with the default constructor that was never
    // chained with setPrevConfiguration.
    return mPrevConfiguration;
  }

  /**
   * Возвращает поведение пользовательского интерфейса, соответствующее
   * положению устройства в пространстве.
   *
   * @return Поведение пользовательского интерфейса, соответствующее
   * положению устройства в пространстве.
   */
  @NonNull
  public UIBehavior getUiBehavior() {
    return mUiBehavior;
  }

  /**
   * toDegrees matches the angles that the behaviors pass to RotateLayout and
   * FragmentLeftMenu.rotate. ROTATION_UNDEF is -1, so it must not reach those calls.
   */
  public enum Rotation {
    ROTATION_UNDEF(-1),
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    private final int degrees;

    Rotation(int degrees) {
      this.degrees = degrees;
    }

    public int toDegrees() {
      return degrees;
    }
  }
}
