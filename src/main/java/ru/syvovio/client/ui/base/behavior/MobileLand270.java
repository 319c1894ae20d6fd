package ru.syvovio.client.ui.base.behavior;

/**
 * Поведение пользовательского интерфейса телефона
 * в альбомной ориентации с поворотом на 270 градусов.
 */
public class MobileLand270 extends MobileLand {

  /**
   * Reuses all of MobileLand's logic with a 270-degree angle.
   */
  public MobileLand270() {
    super(270);
  }
}
