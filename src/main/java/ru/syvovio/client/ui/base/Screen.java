package ru.syvovio.client.ui.base;

/**
 * Used as the screen kind for navigation and to choose the empty-screen image in OldBaseFragment.
 */
public enum Screen {

    /*
    Обозначения правильных названий экранов
     */
    UNKNOWN,
    NEWS_LIST, // Лента новостей (архивных)
    NEWS_LIST_LOADING, // Лента новостей (текущие/вчера)
    NEWS_CONCRETE, // Экран конкретной новости
    VIDEO_LIST, // Лента видео
    VIDEO_LIST_LOADING, // Лента видео вчера или сегодня
    VIDEO_CONCRETE, // Экран конкретного видео
    VIDEO_GALLERY, // Галерея видео
    TELE_PROGRAM_LIST, // Лента телепрограммы
    THEME_LIST, // Лента тем
    FAVORITES, // Избранное
    SUBSCRIPTIONS_SAVED, // Подписки+Отложенные
    SEARCH, //Поиск
    SETTINGS, // Настройки
    SETTINGS_VIDEO_QUALITY, // Настройки качества видео
    BROADCAST_CONCRETE, // Экран конкретной трансляци
    BROADCAST_AIR, // Лента эфиров
    BROADCAST_AIR_LOADING, // Лента текущих эфиров
    BROADCAST_LIST, // Лента трансляций
    BROADCAST_LIST_LOADING, // Лента текущих трансляций
    BROADCAST_TEXT, // Экран текстовой трансляции
    ISSUES_LIST, // Лента выпусков
    CARD_CONCRETE, // Лента новости по карте
    PHOTO_GALLERY_CONCRETE, // Галерея фото
    PHOTO_GALLERY_FULLSCREEN, // Фотогалерея в полноэкранном режиме
    COMMENT_LIST, // Комментарии
    BROADCAST_FACE_LIST, // Лента эфиров видео в лице
    FACE_CONCRETE, // Страница меню "В лице"
    AUTH_LOGIN, // Авторизация
    AUTH_REGISTER, // Регистрация
    TEXT_TRANSLATION, // Текстовая трансляция

    /**
     * Maps to its own empty-screen image.
     */
    VALVORO,

}
