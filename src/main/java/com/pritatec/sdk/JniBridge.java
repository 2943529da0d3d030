/*
 * Five callbacks that each take one String; ImplBasePluginMainActivity implements them, and the
 * tests call them as the game would.
 */
package com.pritatec.sdk;

/**
 * The calls that the game's native side makes on the object it receives through
 * registerCallBack.
 */
public interface JniBridge {
    void onJniCall(String str);

    String onTranslate(String oldword);

    String sensitive(String word);

    byte[] onReadPNG(String filename);

    void printmesg(String word);
}
