package ru.welsavia.channelone.tv1player.player.model

/**
 * Each errorId is a distinct code, grouped by source in thousands and by kind in hundreds.
 */
enum class ErrorId(val errorId: Int) {
    UN(0),              // не определена
    API0NW(1000),       // ошибка доступа к CMS (main endpoint)
    API0DE(1100),       // ошибка разбора JSON CMS (main endpoint)
    API1UN(1200),       // некорректный ответ CMS (main endpoint)
    API0IU(1300),       // некорректный URL CMS (main endpoint)
    API1NW(2000),       // ошибка доступа к ORBIT API (resource_endpoint)
    API1DE(2100),       // ошибка разбора JSON ORBIT API (resource_endpoint)
    API1EM(2200),       // ошибка данных resource, пришедших с ORBIT API (401 или 403)
    API2RE(3000),       // доступ запрещен
    API2PE(3100),       // ошибка плеера (media3)
    /**
     * LS stands for LiveStream, as its comment says.
     */
    LS(6000)            // LiveStream - ошибка старта трансляции
}
