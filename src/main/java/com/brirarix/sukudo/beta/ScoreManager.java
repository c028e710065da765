/*
 * Static helpers link locally stored play statistics from ScoreUtil to an online game service
 * reached through GameCenterUtils. Every public entry point first calls init, and only the first
 * call reaches GameCenterUtils.init; later calls see isInit already set. Each submit method picks
 * a leaderboard id, sends one stored figure (score, coin count or total solved games) as a string
 * and opens the leaderboard. checkHonor compares solved-game counts and coins against fixed
 * thresholds and unlocks the matching achievements. Every per-service choice is a switch on the
 * literal 4, so the case 4 branch is the one that runs.
 */
package com.brirarix.sukudo.beta;

import android.app.Activity;

import com.brirarix.gamecenter.GameCenterUtils;
import com.brirarix.sukudo.beta.util.ScoreUtil;

public class ScoreManager {
    /** Champion Swarm honor ID */
    public static final String SWARM_HONOR_Champion_ID = "2917";

    /** GreenHorn Swarm honor ID */
    public static final String SWARM_HONOR_GreenHorn_ID = "2909";
    /** Scout Swarm honor ID */
    public static final String SWARM_HONOR_Scout_ID = "2911";
    /** Expert Swarm honor ID */
    public static final String SWARM_HONOR_Expert_ID = "2913";
    /** Professional Swarm honor ID */
    public static final String SWARM_HONOR_Professional_ID = "2915";
    /** Master Swarm honor ID */
    public static final String SWARM_HONOR_Master_ID = "2919";
    /** GrandMaster Swarm honor ID */
    public static final String SWARM_HONOR_GrandMaster_ID = "2921";

    /** DeepPockets Swarm honor ID */
    public static final String SWARM_HONOR_DeepPockets_ID = "2923";


    /** Swarm score leaderboard ID */
    public static final String Swarm_Mode_Score = "1599";
    /** Swarm level leaderboard ID */
    public static final String Swarm_Mode_Level = "1601";
    /** Swarm coin leaderboard ID */
    public static final String Swarm_Mode_Coin = "1603";


    public static final String WIYUN_SUDOKU_LEADERBOARD_ID = "45736651f2b1ff58";
    public static final String WIYUN_SUDOKU_LEVEL_LEADERBOARD_ID = "4696aa4ef5327cd1";
    public static final String WIYUN_SUDOKU_COIN_LEADERBOARD_ID = "28437afec3e35190";


    public static final String WIYUN_HONOR_DCRS_ID = "45c7878e7bd5a3a1";
    public static final String WIYUN_HONOR_CDQC_ID = "2ae4c796d6f00283";
    public static final String WIYUN_HONOR_YZCS_ID = "42b24c8517203525";
    public static final String WIYUN_HONOR_JRJJ_ID = "101a0f765aa40bd7";
    public static final String WIYUN_HONOR_GXYM_ID = "892156a88e7e9a45";
    public static final String WIYUN_HONOR_LHCQ_ID = "1a2472e8fe546cce";
    public static final String WIYUN_HONOR_CXZL_ID = "8596d21c07dc4bfe";
    public static final String WIYUN_HONOR_ZCYP_ID = "12f359a4469ab119";

    /**
     * Boxed Integer values let the case 0 branches build leaderboard id strings with toString,
     * e.g. the level constant 1 becomes "1".
     */
    public static final Integer ScoreLoop_Mode_Score=0;
    public static final Integer ScoreLoop_Mode_Level=1;
    public static final Integer ScoreLoop_Mode_Coin=2;


    /**
     * Puzzle type codes passed as the first argument of ScoreUtil.getSolvedGameCount by the
     * per-type achievement loops; with six entries, each loop queries at most six types.
     */
    public static final int sudokuTypes[] = {0, 1, 6, 3, 4, 7};

    /**
     * Set once GameCenterUtils.init has been called, so init runs that call at most once while the
     * flag stays true.
     */
    static boolean isInit=false;
    public static void init(Activity context) {
        if(!isInit)
        {
            GameCenterUtils.init(context, "YOUR_APP_ID", "YOUR_APP_SECRET",null);
            isInit=true;
        }
    }

    /**
     * Sends the stored score as a decimal string, e.g. a score of 1250 goes out as "1250",
     * together with the score board id from the case taken.
     */
    public static void submitScoreRankThenOpenLeadboardActivity(Activity context) {
        init(context);

        // leaderboardName stays empty in every branch, and leaderboardId stays empty if no case
        // matches.
        String leaderboardId = "";
        String leaderboardName = "";

        // platform: 3 = WiYun, 4 = Swarm, 0 = ScoreLoop
        switch (4) {
            case 3:
                leaderboardId = ScoreManager.WIYUN_SUDOKU_LEADERBOARD_ID;
                break;
            case 4:
                leaderboardId = ScoreManager.Swarm_Mode_Score;
                break;
            case 0:
                leaderboardId = ScoreManager.ScoreLoop_Mode_Score.toString();
                break;
            default:
                break;
        }
        // Submit the score, then open the leaderboard

        GameCenterUtils.submitThenOpenLeadboardActivity(context, ScoreUtil.getScore(context)+"", leaderboardId,leaderboardName);


    }

    /**
     * Follows the same flow as the score submission but sends ScoreUtil.getCoins and uses the coin
     * leaderboard ids, again with an empty name.
     */
    public static void submitCoinRank(Activity context) {
        init(context);

        String leaderboardId = "";
        String leaderboardName = "";

        switch (4) {
            case 3:
                leaderboardId = ScoreManager.WIYUN_SUDOKU_COIN_LEADERBOARD_ID;
                break;
            case 4:
                leaderboardId = ScoreManager.Swarm_Mode_Coin;
                break;
            case 0:
                leaderboardId = ScoreManager.ScoreLoop_Mode_Coin.toString();
                break;
            default:
                break;
        }

        // Submit the coins, then open the leaderboard

        GameCenterUtils.submitThenOpenLeadboardActivity(context, ScoreUtil.getCoins(context)+"", leaderboardId,leaderboardName);
    }




    /**
     * Sends the solved-game count queried with -1 for both type and level, the same pair
     * checkHonor uses for its overall solved-game tiers.
     */
    public static void submitLevelRank(Activity context)
    {
        init(context);
        String leaderboardId = "";
        String leaderboardName = "";

        switch (4) {
            case 3:
                leaderboardId = ScoreManager.WIYUN_SUDOKU_LEVEL_LEADERBOARD_ID;
                break;
            case 4:
                leaderboardId = ScoreManager.Swarm_Mode_Level;
                break;
            case 0:
                leaderboardId = ScoreManager.ScoreLoop_Mode_Level.toString();
                break;
            default:
                break;
        }

        // Submit the solved game count, then open the leaderboard
        GameCenterUtils.submitThenOpenLeadboardActivity(context, ScoreUtil.getSolvedGameCount(context, -1, -1)+ "", leaderboardId, leaderboardName);
    }






    /**
     * Re-evaluates every achievement from the current stored statistics on each call and requests
     * an unlock for each condition that holds. No earlier unlocks are remembered, so an
     * achievement already earned is requested again every time. ScoreUtil is queried again for
     * each check rather than cached.
     */
    public static void checkHonor(Activity context) {
        init(context);

        {
            //成功10次
            if (ScoreUtil.getSolvedGameCount(context, -1, -1) >= 10) {
                // Each tier is tested independently, so a total of 120 solved games passes the 10,
                // 50 and 100 tiers and requests three unlocks in one call, but not the 200 tier.
                switch (4) {
                    case 3:
                        GameCenterUtils.unlockAchievement(context, WIYUN_HONOR_CXZL_ID);
                        break;
                    case 4:
                        GameCenterUtils.unlockAchievement(context, SWARM_HONOR_GreenHorn_ID);
                        break;
                    case 0:
                        GameCenterUtils.unlockAchievement(context, WIYUN_HONOR_CXZL_ID);
                        break;
                    default:
                        break;
                }
            }
        }

        {
            //成功50次
            if (ScoreUtil.getSolvedGameCount(context, -1, -1) >= 50) {
                switch (4) {
                    case 3:
                        GameCenterUtils.unlockAchievement(context, WIYUN_HONOR_DCRS_ID);
                        break;
                    case 4:
                        GameCenterUtils.unlockAchievement(context, SWARM_HONOR_Scout_ID);
                        break;
                    case 0:
                        GameCenterUtils.unlockAchievement(context, WIYUN_HONOR_DCRS_ID);
                        break;
                    default:
                        break;
                }
            }
        }

        {
            //成功100次
            if (ScoreUtil.getSolvedGameCount(context, -1, -1) >= 100) {
                switch (4) {
                    case 3:
                        GameCenterUtils.unlockAchievement(context, WIYUN_HONOR_YZCS_ID);
                        break;
                    case 4:
                        GameCenterUtils.unlockAchievement(context, SWARM_HONOR_Expert_ID);
                        break;
                    case 0:
                        GameCenterUtils.unlockAchievement(context, WIYUN_HONOR_YZCS_ID);
                        break;
                    default:
                        break;
                }
            }
        }
        {
            //成功200次
            if (ScoreUtil.getSolvedGameCount(context, -1, -1) >= 200) {
                switch (4) {
                    case 3:
                        GameCenterUtils.unlockAchievement(context, WIYUN_HONOR_JRJJ_ID);
                        break;
                    case 4:
                        GameCenterUtils.unlockAchievement(context, SWARM_HONOR_Professional_ID);
                        break;
                    case 0:
                        GameCenterUtils.unlockAchievement(context, WIYUN_HONOR_JRJJ_ID);
                        break;
                    default:
                        break;
                }
            }
        }


        {//每种类型至少成功1次，难度3成功100次，难度2成功200次
            // Starts true and turns false at the first type in sudokuTypes with no solved game;
            // e.g. if type 6 has zero solves the loop stops there, and the level checks below are
            // then skipped by short-circuit.
            boolean isLHCQ = true;
            for (int i = 0; i < sudokuTypes.length; i++) {
                int sudokuType = sudokuTypes[i];
                if (ScoreUtil.getSolvedGameCount(context, sudokuType, -1) < 1) {
                    isLHCQ = false;
                    break;
                }
            }

            // Both level-wide counts pass -1 as the type; && evaluates them only when every type
            // passed the loop above, and both thresholds must hold.
            if (isLHCQ && ScoreUtil.getSolvedGameCount(context, -1, 3) >= 100 && ScoreUtil.getSolvedGameCount(context, -1, 2) >= 200) {
                switch (4) {
                    case 3:
                        GameCenterUtils.unlockAchievement(context, WIYUN_HONOR_LHCQ_ID);
                        break;
                    case 4:
                        GameCenterUtils.unlockAchievement(context, SWARM_HONOR_Champion_ID);
                        break;
                    case 0:
                        GameCenterUtils.unlockAchievement(context, WIYUN_HONOR_LHCQ_ID);
                        break;
                    default:
                        break;
                }
            }
        }


        {
            //任一类型的所有难度各成功300次
            boolean isFMZZL = false;
            // Any-type test: the first type reaching 300 solves at each of levels 1, 2 and 3 ends
            // the loop with isFMZZL true, and later types are not queried.
            for (int i = 0; i < sudokuTypes.length; i++) {
                int sudokuType = sudokuTypes[i];
                if (ScoreUtil.getSolvedGameCount(context, sudokuType, 1) >= 300 &&
                        ScoreUtil.getSolvedGameCount(context, sudokuType, 2) >= 300 &&
                        ScoreUtil.getSolvedGameCount(context, sudokuType, 3) >= 300) {
                    isFMZZL = true;
                    break;
                }
            }
            if (isFMZZL) {
                switch (4) {
                    case 3:
                        GameCenterUtils.unlockAchievement(context, WIYUN_HONOR_ZCYP_ID);
                        break;
                    case 4:
                        GameCenterUtils.unlockAchievement(context, SWARM_HONOR_Master_ID);
                        break;
                    case 0:
                        GameCenterUtils.unlockAchievement(context, WIYUN_HONOR_ZCYP_ID);
                        break;
                    default:
                        break;
                }
            }
        }



        {
            //所有类型的所有难度各成功300次
            boolean isGDYM = true;
            // All-type test, the inverse of the loop above: one type below 300 at any of the three
            // levels sets isGDYM false. Because sudokuTypes is non-empty, passing this test also
            // satisfies the any-type test before it.
            for (int i = 0; i < sudokuTypes.length; i++) {
                int sudokuType = sudokuTypes[i];
                if (ScoreUtil.getSolvedGameCount(context, sudokuType, 1) < 300 ||
                        ScoreUtil.getSolvedGameCount(context, sudokuType, 2) < 300 ||
                        ScoreUtil.getSolvedGameCount(context, sudokuType, 3) < 300) {
                    isGDYM = false;
                    break;
                }
            }
            if (isGDYM) {
                switch (4) {
                    case 3:
                        GameCenterUtils.unlockAchievement(context, WIYUN_HONOR_GXYM_ID);
                        break;
                    case 4:
                        GameCenterUtils.unlockAchievement(context, SWARM_HONOR_GrandMaster_ID);
                        break;
                    case 0:
                        GameCenterUtils.unlockAchievement(context, WIYUN_HONOR_GXYM_ID);
                        break;
                    default:
                        break;
                }
            }


        }
        {
            // Uses the stored coin count against a threshold of 1000; only cases 3 and 4 unlock
            // here, and with the constant 4 the case 4 id is the one sent.
            if (ScoreUtil.getCoins(context) >= 1000) {
                switch (4) {
                    case 3:
                        GameCenterUtils.unlockAchievement(context, WIYUN_HONOR_CDQC_ID);
                        break;
                    case 4:
                        GameCenterUtils.unlockAchievement(context, SWARM_HONOR_DeepPockets_ID);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Opens the achievement screen; the case 4 branch passes the calling activity, while the case
     * 3 branch passes null.
     */
    public static void openHonorBoard(Activity context) {
        init(context);


        switch (4) {
            case 3:
                GameCenterUtils.openAchievementActivity(null);
                break;
            case 4:
                GameCenterUtils.openAchievementActivity(context);
                break;
            default:
                break;


        }

       }

}
