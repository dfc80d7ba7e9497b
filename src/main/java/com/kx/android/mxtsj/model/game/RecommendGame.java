/*
 * Holds one recommended game's fields, read from a JSON object or set one by one through the
 * setters. The JSON constructor first passes its input through FixedJSONObject.fixJSONObject and
 * then reads every field from the object that call returns. Keys that are missing leave their
 * defaults from org.json: 0 for the ints and an empty string for the strings. The class is
 * Serializable, so an instance can be handed around through Java serialization.
 */
package com.kx.android.mxtsj.model.game;

import basic.common.model.FixedJSONObject;

import java.io.Serializable;

import org.json.JSONObject;

public class RecommendGame implements Serializable {
    /**
     * This fixed value is the one serialization checks when a stored or passed instance is read
     * back, so changing it makes older serialized forms unreadable.
     */
    private static final long serialVersionUID = -7324576295280504118L;
    private int id;
    private String name;
    private String small_img;
    private String list_img;
    private String index_reco_img;
    private int screen;
    private String summary;
    private String background_color;
    private String play_url;
    private int played_num;


    /**
     * Leaves every field at its Java default, so the strings stay null until they are set; the
     * JSON constructor gives empty strings instead.
     */
    public RecommendGame() {

    }

    public RecommendGame(JSONObject jsonObject) {
        jsonObject = FixedJSONObject.fixJSONObject(jsonObject);
        // With optInt, an absent or non-numeric "id" gives 0 rather than an exception, so an id of
        // 0 can mean the key was missing.
        setId(jsonObject.optInt("id"));
        setScreen(jsonObject.optInt("screen"));
        setName(jsonObject.optString("name"));
        setSmall_img(jsonObject.optString("small_img"));
        setList_img(jsonObject.optString("list_img"));
        setIndex_reco_img(jsonObject.optString("index_reco_img"));
        setSummary(jsonObject.optString("summary"));
        setBackground_color(jsonObject.optString("background_color"));
        setPlay_url(jsonObject.optString("play_url"));
        setPlayed_num(jsonObject.optInt("played_num"));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSmall_img() {
        return small_img;
    }

    public void setSmall_img(String small_img) {
        this.small_img = small_img;
    }

    public String getList_img() {
        return list_img;
    }

    public void setList_img(String list_img) {
        this.list_img = list_img;
    }

    public String getIndex_reco_img() {
        return index_reco_img;
    }

    public void setIndex_reco_img(String index_reco_img) {
        this.index_reco_img = index_reco_img;
    }

    public int getScreen() {
        return screen;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public int getPlayed_num() {
        return played_num;
    }

    public void setPlayed_num(int played_num) {
        this.played_num = played_num;
    }
}
