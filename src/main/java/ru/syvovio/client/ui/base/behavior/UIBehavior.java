package ru.syvovio.client.ui.base.behavior;

import android.animation.Animator;
import android.support.annotation.NonNull;
import android.view.View;

import ru.syvovio.client.ui.activities.ActivityMain;

/**
 * Интерфейс поведения пользовательского интерфейса для установленной конфигурации.
 */
public interface UIBehavior {

  /**
   * Возвращает тип поведения пользовательского интерфейса.
   *
   * @return Тип поведения пользовательского интерфейса.
   * @see Type
   */
  @NonNull
  Type getType();

  /**
   * Проверка активности состояния бокового меню.
   *
   * @return Активно ли боковое меню.
   */
  boolean isMenuActive();

  /**
   * Метод вызывается при установке поведения.
   *
   * @param activityMain Активность, поведение которой подвергается изменениям.
   * @param view         Корневая вью в иерархии активити.
   * @param prev         Предыдущее поведение пользовательского интерфейса.
   * @return Анимация установки принимаемого объекта поведения.
   */
  @NonNull
  Animator attach(@NonNull ActivityMain activityMain, @NonNull View view, @NonNull UIBehavior prev);

  /**
   * Открепление поведения от активити.
   * Метод позволяет выполнить действие над элементами пользовательского интерфейса для их
   * последующего открепления.
   *
   * @param activityMain Активность, поведение которой подвергается изменениям.
   * @param view         Корневая вью в иерархии активити.
   * @param newBehavior  Новое поведение пользовательского интерфейса.
   * @return Анимация открепления.
   */
  @NonNull
  Animator detach(@NonNull ActivityMain activityMain, @NonNull View view,
                  @NonNull UIBehavior newBehavior);

  /**
   * Константа в миллисекундах задаёт время анимации показа/скрытия боковых панелей.
   */
  long ANIMATION_HEADERS_DELAY = 500;

  /**
   * Тип поведения пользовательского интерфейса.
   */
  enum Type {
    /**
     * Each constant names one UIBehavior implementation. The 270 variants report the same type as
     * their base class.
     */
    MOBILE_PORT,
    MOBILE_LAND,
    TABLET_PORT,
    TABLET_LAND,
    TEST
  }

  /**
   * Interface fields are implicitly public static final, so this is a constant that is always
   * false.
   */
  boolean lockScreenOrientation = false;
}
