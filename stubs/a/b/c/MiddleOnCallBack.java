// Stand-in for the ad SDK's lifecycle callback (package a.b.c), which cannot be had here.
package a.b.c;

public interface MiddleOnCallBack {
    void ExitGame(boolean isExit);

    void FiveOnSet(String word, boolean istrue);
}
