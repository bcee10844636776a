/*
 * Holds the player's saved settings and progress as plain fields, and toJsonString turns it into
 * pretty JSON. Prototypes are off during that, so every field is written even when it still has
 * its default. Defaults come from the field initializers and the constructor: 500 coins, level (0,
 * 0) unlocked, character 0 unlocked and car 0 at level 1 in all three slots. Accessors are mostly
 * package-private, and level checks read Setting.unLockAllLevel. Several setters only move one
 * way: best scores and progress only rise, and the tutorial, rated, ad-free and limit-sale flags
 * stay true once set.
 */
package com.jalnolia.stickman.asset;

import com.badlogic.gdx.utils.Json;
import com.jalnolia.stickman.constant.Constant;

public class SettingData {

    private boolean musicOn = true;
    private boolean soundOn = true;
    private boolean notifactionOn = true;
    private boolean adFree = false;
    private boolean isMoreGame = false;
    private int coins = 500;
    private boolean limitSale = false;
    private int playTime = 0;
    private boolean finish_tutorial = false;
    private boolean useHint_tutorial = false;
    /**
     * One row per mode, with a count for each stage id (0 to 49, as for progress and stars).
     */
    private int[][] failTimes = new int[3][50];
    private boolean rate;
    /**
     * Two modes with ids 0 to 39, a smaller range than stars and progress, which go up to 49.
     */
    private int[][] highestScore = new int[2][40];
    private int achieveId = 0;
    private int killedPerson = 0;
    /**
     * Flags indexed by tutorial id 0 to 19, read by isFinishTutorial and set by finishTutorial.
     */
    private boolean[] tutorial = new boolean[20];
    private boolean[] character = new boolean[4];
    private int carid = 0;
    private int daliyTimes = 0;
    private int reloId = 0;
    private boolean firstFaliure = false;
    /**
     * Best progress per stage id 0 to 49, and setPrograss only ever raises it.
     */
    private float[] prograss = new float[50];
    private int[][] stars = new int[2][50];
    //每日特惠限制显示相关
    private long dailyLimitShowTime;
    //商店限制显示相关
    private long storeLimitShowTime;

    private int settleTutorialTimes = 0;


    /**
     * Seconds since the epoch, taken when this object is constructed.
     */
    private long firstStartTime = System.currentTimeMillis() / 1000;

    /**
     * Unlock flags per chapter (0 or 1) and level (0 to 49).
     */
    private boolean[][] levels_unlock = new boolean[2][50];
    /**
     * Sized in the constructor: one row per entry of Constant.VEHICLE_NAME, three upgrade levels
     * each.
     */
    private int[][] carLevel;

    public SettingData() {
        carLevel = new int[Constant.VEHICLE_NAME.length][3];
        for (int i = 0; i < levels_unlock.length; i++) {
            levels_unlock[i] = new boolean[50];
        }
        levels_unlock[0][0] = true;
        character[0] = true;
        carLevel[0][0] = 1;
        carLevel[0][1] = 1;
        carLevel[0][2] = 1;
    }

    /**
     * The stored row itself is returned, so writes by the caller change the saved car levels.
     */
    int[] getCarLevel(int carId) {
        return carLevel[carId];
    }

    /**
     * Returns true only when the level went from locked to unlocked, and false when it was already
     * unlocked. Indexes outside 2 by 50 throw.
     */
    boolean unLockLevel(int chapterId,int levelId) {
        boolean unlockRes = true;
        if (!levels_unlock[chapterId][levelId]) {
            levels_unlock[chapterId][levelId] = true;
        } else {
            unlockRes = false;
        }
        return unlockRes;
    }

    boolean isLevelUnlocked(int chapterId,int levelId) {
        return Setting.unLockAllLevel ? true : levels_unlock[chapterId][levelId];
    }

    /**
     * Example: (1, 3) is unlockable when (1, 3) is locked and (1, 2) is unlocked; (1, 0) looks at
     * the last level of chapter 0. With
     * Setting.unLockAllLevel every level counts as unlocked, so this returns false.
     */
    boolean levelUnlockable(int chapterId,int levelId) {
        int preChapterId = chapterId;
        int preLevelId = levelId - 1;
        // Level 0 falls back to the previous chapter, so (0, 0) indexes chapter -1 and throws, and
        // chapterId must be at least 1 whenever levelId is 0.
        if (preLevelId == -1) {
            preChapterId--;
            preLevelId = levels_unlock[preChapterId].length - 1;
        }
        return !isLevelUnlocked(chapterId,levelId) && isLevelUnlocked(preChapterId,preLevelId);
    }

    /**
     * No bound is applied, and a negative value subtracts; a stored value past Integer.MAX_VALUE
     * wraps negative.
     */
    void addCoins(int val) {
        coins += val;
    }

    int getCoins() {
        // The balance is capped for reading only. Coins of 10000000 read as 9999999, while the
        // stored value keeps growing.
        return coins >= 9999999 ? 9999999 : coins;
    }

    String toJsonString() {
        Json json = new Json();
        // Without prototypes, fields equal to their defaults are still written, so the JSON holds
        // every field.
        json.setUsePrototypes(false);
        return json.prettyPrint(this);
    }

    boolean isNotifactionOn() {
        return notifactionOn;
    }

    void setNotifactionOn(boolean notifactionOn) {
        this.notifactionOn = notifactionOn;
    }

    boolean isMusicOn() {
        return musicOn;
    }

    void setMusicOn(boolean musicOn) {
        this.musicOn = musicOn;
    }

    boolean isSoundOn() {
        return soundOn;
    }

    void setSoundOn(boolean soundOn) {
        this.soundOn = soundOn;
    }

    long getFirstStartTime() {
        return firstStartTime;
    }

    boolean isLimitSale() {
        return limitSale;
    }

    void limitSale() {
        limitSale = true;
    }

    boolean isMoreGame() {
        return isMoreGame;
    }

    void setIsMoreGame(boolean ismoreGame) {
        isMoreGame = ismoreGame;
    }

    int getPlayTime() {
        return playTime;
    }

    void addPlayTimes() {
        playTime++;
    }

    public boolean isFinish_tutorial() {
        return finish_tutorial;
    }

    /**
     * Once true it stays true: a later call with false leaves it set. setUseHint_tutorial works
     * the same way.
     */
    public void setFinish_tutorial(boolean finish) {
        if (!finish_tutorial) {
            finish_tutorial = finish;
        }
    }

    void setUseHint_tutorial(boolean use) {
        if (!useHint_tutorial) {
            useHint_tutorial = use;
        }
    }

    boolean isUseHint_tutorial() {
        return useHint_tutorial;
    }

    /**
     * Mode is 0 to 2 and stage 0 to 49, the same as addFailTime and resetFailTime.
     */
    int getFailTime(int mode,int stage) {
        return failTimes[mode][stage];
    }

    void resetFailTime(int mode,int stage) {
        failTimes[mode][stage] = 0;
    }

    void addFailTime(int mode,int stage) {
        failTimes[mode][stage]++;
    }


    boolean isRated() {
        return rate;
    }

    /**
     * One-way: there is no way here to clear the rated flag.
     */
    void rate() {
        if (!rate) {
            rate = true;
        }
    }

    void adFree() {
        adFree = true;
    }

    boolean isAdFree() {
        return adFree;
    }

    public int getHighestScore(int mode,int id) {
        return highestScore[mode][id];
    }

    public int getStar(int mode,int id) {
        return stars[mode][id];
    }

    /**
     * Keeps the best score: with 120 stored, a score of 100 leaves 120, and 150 replaces it.
     */
    public void setScore(int mode,int id, int score) {
        if (highestScore[mode][id] < score) {
            highestScore[mode][id] = score;
        }
    }

    void addKill() {
        killedPerson++;
    }

    int getKill() {
        // Shown count is capped at 999 while the stored count keeps growing until addAchieveId
        // resets it.
        return killedPerson <= 999 ? killedPerson : 999;
    }

    int getAchieveId() {
        return achieveId;
    }

    /**
     * Moving to the next achievement starts the kill count from zero again.
     */
    void addAchieveId() {
        achieveId++;
        killedPerson = 0;
    }

    float getPrograss(int id) {
        return prograss[id];
    }

    void setPrograss(int id, float prograss) {
        if (this.prograss[id] < prograss) {
            this.prograss[id] = prograss;
        }
    }

    boolean isFinishTutorial(int id) {
        return tutorial[id];
    }

    void finishTutorial(int id) {
        tutorial[id] = true;
    }

    void unlockCharacter(int id) {
        character[id] = true;
    }

    boolean isCharacterUnlocked(int id) {
        return character[id];
    }

    int getDaliyTimes() {
        return daliyTimes;
    }

    void addDaliyTimes() {
        daliyTimes++;
    }

    void setCarid(int carid) {
        this.carid = carid;
    }

    int getCarid() {
        return carid;
    }


    boolean isFirstFaliure() {
        return firstFaliure;
    }

    void setFirstFaliure(boolean firstFailure) {
        this.firstFaliure = firstFailure;
    }

    /**
     * Unlike setScore and setPrograss, this overwrites, so a lower star count replaces a higher
     * one.
     */
    void setStar(int mode, int id, int star) {
        stars[mode][id] = star;
    }

    int getReloId() {
        return reloId;
    }

    void setReloId(int reloId) {
        this.reloId = reloId;
    }

    long getDailyLimitShowTime() {
        return dailyLimitShowTime;
    }

    long getStoreLimitShowTime() {
        return storeLimitShowTime;
    }

    void setDailyLimitShowTime(long dailyLimitShowTime) {
        this.dailyLimitShowTime = dailyLimitShowTime;
    }

    void setStoreLimitShowTime(long storeLimitShowTime) {
        this.storeLimitShowTime = storeLimitShowTime;
    }

    int getSettleTutorialTimes() {
        return settleTutorialTimes;
    }

    void addSettleTutorialTimes() {
        settleTutorialTimes++;
    }

    /**
     * Plain one-flag-per-event markers with simple getters and setters that are serialized like
     * the other fields.
     */
    private boolean enter_game;
    private boolean enter_level;
    private boolean finish_level;

    private boolean get_crashbonus;
    private boolean buycar;
    private boolean upgrade_car;
    private boolean buycharacter;

    boolean isEnter_game() {
        return enter_game;
    }

    void setEnter_game(boolean enter_game) {
        this.enter_game = enter_game;
    }

    boolean isEnter_level() {
        return enter_level;
    }

    void setEnter_level(boolean enter_level) {
        this.enter_level = enter_level;
    }

    boolean isFinish_level() {
        return finish_level;
    }

    void setFinish_level(boolean finish_level) {
        this.finish_level = finish_level;
    }

    boolean isGet_crashbonus() {
        return get_crashbonus;
    }

    void setGet_crashbonus(boolean get_crashbonus) {
        this.get_crashbonus = get_crashbonus;
    }

    boolean isBuycar() {
        return buycar;
    }

    void setBuycar(boolean buycar) {
        this.buycar = buycar;
    }

    boolean isUpgrade_car() {
        return upgrade_car;
    }

    void setUpgrade_car(boolean upgrade_car) {
        this.upgrade_car = upgrade_car;
    }

    boolean isBuycharacter() {
        return buycharacter;
    }

    void setBuycharacter(boolean buycharacter) {
        this.buycharacter = buycharacter;
    }
}
