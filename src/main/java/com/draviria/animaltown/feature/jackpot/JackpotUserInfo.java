package com.draviria.animaltown.feature.jackpot;

/**
 * The jackpot result of the current user, as the server last reported it: the jackpot's id and
 * the reward won, "type:amount" (e.g. "gold:500").
 */
public class JackpotUserInfo {

    private static JackpotUserInfo instance;

    private long user_jackpot_id;
    private String user_reward;

    private JackpotUserInfo() {
    }

    public static synchronized JackpotUserInfo getInstance() {
        if (instance == null) {
            instance = new JackpotUserInfo();
        }
        return instance;
    }

    public long getUser_jackpot_id() {
        return user_jackpot_id;
    }

    public void setUser_jackpot_id(long user_jackpot_id) {
        this.user_jackpot_id = user_jackpot_id;
    }

    public String getUser_reward() {
        return user_reward;
    }

    public void setUser_reward(String user_reward) {
        this.user_reward = user_reward;
    }
}
