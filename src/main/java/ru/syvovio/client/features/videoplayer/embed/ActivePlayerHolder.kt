package ru.syvovio.client.features.videoplayer.embed

/**
 * Holds the stop action of the single currently playing embedded player, so starting one stops the
 * previous.
 */
object ActivePlayerHolder {
    private var becomeLastPlayerNonActiveAction: () -> Unit = {}

    /**
     * Стал активным новый плеер
     *
     * @param becomeNonActiveAction - действие, которое необходимо выполнить последнему активному плееру,
     * чтобы его выключить
     */
    fun newActivePlayer(becomeNonActiveAction: () -> Unit) {
        // The previous player is stopped before the new action is stored; reversing these would
        // make a player stop itself.
        becomeLastPlayerNonActiveAction()
        this.becomeLastPlayerNonActiveAction = becomeNonActiveAction
    }
}
