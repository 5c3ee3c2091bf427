// Stand-in for the game's wrapper around its ad network and consent form, which can't be had here.
// It starts and initialises at once, asks no consent (status -1, nothing new), and, with no network
// to load from, shows no banner and never has an interstitial or rewarded ad ready: each load
// request fails.
package com.ixdero.horseracing;

class AdManager {
    private boolean started = false;
    private boolean initialized = false;
    private boolean rewardedFailed = false;
    private boolean interstitialFailed = false;

    AdManager() {
    }

    void start(boolean testMode, int debugGeography) {
        started = true;
    }

    boolean isStarted() {
        return started;
    }

    /** The consent step is over once started: there is no form to show. */
    boolean isConsentReady() {
        return started;
    }

    /** No consent was asked for. */
    boolean isRequested() {
        return false;
    }

    void initialize2(int bannerPosition, int bannerType, boolean personalized, boolean childDirected, int width, int height) {
        initialized = started;
    }

    boolean isInitialized() {
        return initialized;
    }

    /** -1: no new consent result. */
    int getConsentStatus() {
        return -1;
    }

    void resetConsentStatus() {
    }

    void destroy() {
        started = false;
        initialized = false;
    }

    void setLetterboxRatio(float ratio) {
    }

    void refreshLayout() {
    }

    void setTopBarColor(String color) {
    }

    void setBottomBarColor(String color) {
    }

    void setBannerColor(String color) {
    }

    boolean isBannerShown() {
        return false;
    }

    int getBannerHeight() {
        return 0;
    }

    /** Seconds between banner refreshes. */
    int getMaxRetries() {
        return 60;
    }

    /** Refreshes the banner: there is none. */
    void onPauseAds() {
    }

    void onShow() {
    }

    void onHide() {
    }

    void loadRewardedAd(boolean retry) {
        rewardedFailed = true;
    }

    boolean isRewardedReady() {
        return false;
    }

    boolean isRewardedFailed() {
        return rewardedFailed;
    }

    void showRewardedAd() {
    }

    boolean isRewardPending() {
        return false;
    }

    void consumeReward() {
    }

    void loadInterstitial(boolean retry) {
        interstitialFailed = true;
    }

    boolean isInterstitialReady() {
        return false;
    }

    boolean isInterstitialFailed() {
        return interstitialFailed;
    }
}
