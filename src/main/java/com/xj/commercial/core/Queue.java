/*
 * A queue contract over Collection with the same operations as java.util.Queue.
 */
package com.xj.commercial.core;

import java.util.Collection;

public interface Queue<E> extends Collection<E> {

    boolean add(E object);

    E element();

    boolean offer(E object);

    E peek();

    E poll();

    E remove();
}
