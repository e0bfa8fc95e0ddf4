/*
 * Stand-in for LibVLC, a native player engine: no served build has the 2.x Java API that
 * VideoActivity calls, and its native libraries cannot load on the JVM. See MediaPlayer.
 */
package org.videolan.libvlc;

import java.util.ArrayList;

public class LibVLC {

    public LibVLC(ArrayList<String> options) {
    }

    public void release() {
    }
}
