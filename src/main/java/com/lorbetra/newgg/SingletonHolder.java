/*
 * Holds the one NewGGManager, which the JVM creates lazily and thread-safely when this holder
 * class is first initialised.
 */
package com.lorbetra.newgg;

final class SingletonHolder {
    static final NewGGManager INSTANCE = new NewGGManager();
}
