/*
 * Holds a pai post's reward data as plain fields with getters and setters and no logic of its own.
 * Every reference field starts null and reward_num starts at 0 until a setter runs.
 */
package com.telrerio.forum.entity.pai.newpai;

import com.telrerio.forum.entity.common.CommonUserEntity;
import java.util.List;

/** Reward settings and rewarders of a pai post. */
public class PaiRewardEntity {
    /**
     * The entity keeps the caller's list itself, not a copy. Changes made through getUsers
     * therefore show up here and in every other holder of the same list.
     */
    private List<CommonUserEntity> users;
    private int reward_num;
    private String reward_beg_txt;
    private String reward_default_txt;
    /**
     * Both configuration lists hold strings, so a caller that needs numbers has to parse each
     * entry.
     */
    private List<String> gold_cfg;
    private List<String> cash_cfg;

    public List<CommonUserEntity> getUsers() {
        return users;
    }

    public void setUsers(List<CommonUserEntity> users) {
        this.users = users;
    }

    public int getReward_num() {
        return reward_num;
    }

    public void setReward_num(int reward_num) {
        this.reward_num = reward_num;
    }

    public String getReward_beg_txt() {
        return reward_beg_txt;
    }

    public void setReward_beg_txt(String reward_beg_txt) {
        this.reward_beg_txt = reward_beg_txt;
    }

    public String getReward_default_txt() {
        return reward_default_txt;
    }

    public void setReward_default_txt(String reward_default_txt) {
        this.reward_default_txt = reward_default_txt;
    }

    public List<String> getGold_cfg() {
        return gold_cfg;
    }

    public void setGold_cfg(List<String> gold_cfg) {
        this.gold_cfg = gold_cfg;
    }

    public List<String> getCash_cfg() {
        return cash_cfg;
    }

    public void setCash_cfg(List<String> cash_cfg) {
        this.cash_cfg = cash_cfg;
    }

}
