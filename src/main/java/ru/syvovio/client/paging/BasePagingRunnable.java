package ru.syvovio.client.paging;

import java.util.List;

import ru.syvovio.client.ui.listitems.ListItem;

/**
 * Базовый класс
 */
public abstract class BasePagingRunnable {
    /**
     * Выполняется до запуска в Thread
     */
    public void preRun(Paging.IPagindAdapterInterface adapter) {}

    /**
     * Логика работы перед запуском адаптера
     */
    abstract public List<ListItem> postRun(Paging.IPagindAdapterInterface adapter, int page);

    /**
     * Логика работы самого потока
     */
    abstract public boolean run(int page);
}
