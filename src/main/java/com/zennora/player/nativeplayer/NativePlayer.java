package com.zennora.player.nativeplayer;

/**
 * The native player's type; MyNativePlayer is its one implementation.
 */
interface NativePlayer {
}
