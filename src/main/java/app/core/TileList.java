package app.core;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主线程和加载线程共用的列表
 */
class TileList<E> extends CopyOnWriteArrayList<E> {
}
