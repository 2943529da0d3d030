// Stand-in for the ad SDK's rewarded-video callback (package a.b.c), which cannot be had here.
package a.b.c;

public interface MiddleADCallBack {
    void ADreward(boolean isReward);
}
