package ru.syvovio.client.ui.base.behavior;

/**
 * Поведение пользовательского интерфейса планшета
 * в альбомной ориентации с поворотом на 270 градусов.
 */
public class TabletLand270 extends TabletLand {
  /**
   * Same as TabletLand but with a 270-degree angle.
   */
  public TabletLand270() {
    super(270);
  }
}
