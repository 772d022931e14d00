/*
 * Wraps the private SharedPreferences file "appdata" in typed getters and setters. Each setter
 * opens an editor, writes one entry and calls commit(), which writes to disk synchronously on the
 * calling thread. Each getter returns a fixed default when the entry is absent. Several pairs take
 * their key from the caller, so those keys share one namespace with fixed keys such as "rate",
 * "launch" and "night".
 */
package com.bralavel.cbseclass11.utill;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

    SharedPreferences prefs;

    public Prefs(Context context) {
        prefs = context.getSharedPreferences("appdata", Context.MODE_PRIVATE);
    }

    /**
     * The arguments are value first, key second. If an int is stored under a key that already
     * holds a String (for example one written by addStart), a later getString on that key throws
     * ClassCastException, and the same happens for getInt the other way round.
     */
    public void addPage(int i, String s) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(s, i);
        edit.commit();

    }

    public int getPage(String s) {
        // Returns 0 for any key never stored, so page 0 and "never saved" look the same.
        return prefs.getInt(s, 0);
    }


    public void addRate(int i) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("rate", i);
        edit.commit();
    }

    public int getRate() {
        return prefs.getInt("rate", 0);
    }

    public void setKatexSize(int size) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("websize", size);
        edit.commit();
    }

    public int getKatexSize()
    {
        // Returns 250 until setKatexSize has been called.
        return prefs.getInt("websize",250);
    }



    public void addAppCount(int i) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("launch", i);
        edit.commit();
    }

    public int getAppCount() {
        return prefs.getInt("launch", 0);
    }

    public void setNightMode(boolean i) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("night", i);
        edit.commit();
    }

    public boolean getNightMode() {
        return prefs.getBoolean("night", false);
    }

    /**
     * Uses the same storage as addPage, so a key written through either method is read back by
     * both getCredit and getPage.
     */
    public void addCredit(String s, int id) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(s, id);
        edit.commit();
    }

    public int getCredit(String s) {
        return prefs.getInt(s, 0);
    }

    public void addUserMail(String s) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("usermail", s);
        edit.commit();
    }

    public String getUserMail() {
        // Returns "nomail" when no mail has been stored, so callers can compare against that value
        // instead of null.
        return prefs.getString("usermail", "nomail");
    }

    public void addType(String s) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("type", s);
        edit.commit();
    }

    public String getType() {
        return prefs.getString("type", "sub");
    }

    public void addBookId(String s) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("bid", s);
        edit.commit();
    }

    public String getBookId() {
        return prefs.getString("bid", "1111");


    }

    /**
     * addStart, addDay, addFirst and addCopy all store a caller-keyed String. They differ only in
     * the default their getters return ("0", "0", "first", "a"), so a key written through one is
     * visible to all four.
     */
    public void addStart(String s, String date) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(s, date);
        edit.commit();
    }

    public String getStart(String s) {
        return prefs.getString(s, "0");


    }


    public void addDay(String s, String date) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(s, date);
        edit.commit();
    }

    public String getDay(String s) {
        return prefs.getString(s, "0");


    }

    public void addFirst(String s, String date) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(s, date);
        edit.commit();
    }

    public String getFirst(String s) {
        return prefs.getString(s, "first");


    }

    public void addCopy(String s, String date) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(s, date);
        edit.commit();
    }

    public String getCopy(String s) {
        return prefs.getString(s, "a");


    }

    /**
     * Stores a fixed literal, and getApiKey falls back to that same literal. getApiKey therefore
     * returns the same value whether or not this method was ever called.
     */
    public void addApiKey() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("apikey", "f0WSfpB+y75g6GHSB/LfbSVxPZ1mm4jhDQ2jDoKQz8Oy5hGD+k8USlibNdJBqAm3");
        edit.commit();
    }

    public String getApiKey() {
        return prefs.getString("apikey", "f0WSfpB+y75g6GHSB/LfbSVxPZ1mm4jhDQ2jDoKQz8Oy5hGD+k8USlibNdJBqAm3");
    }

    /**
     * setAds1, setAds2 and setAdsTest follow the pattern of addApiKey: each getter's default
     * equals what its setter writes.
     */
    public void setAds1() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("ads1", "yY52OYmTapFnkKMAiI+6tkZLPn2PC6eMhXXeFJi9AcIHEMR/JtnHAKRiyqVSRbYi");
        edit.commit();
    }

    public String getAds1() {
        return prefs.getString("ads1", "yY52OYmTapFnkKMAiI+6tkZLPn2PC6eMhXXeFJi9AcIHEMR/JtnHAKRiyqVSRbYi");
    }

    public void setAds2() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("ads2", "yY52OYmTapFnkKMAiI+6tgW6/l6Ajak3Dr9KV8J0et2ljRNTfbNPPeuB9xZvBw9E");
        edit.commit();
    }

    public String getAds2() {
        return prefs.getString("ads2", "yY52OYmTapFnkKMAiI+6tgW6/l6Ajak3Dr9KV8J0et2ljRNTfbNPPeuB9xZvBw9E");
    }

    public void setAdsTest() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("adstest", "bN9/+G3Upteqnkv04tT9LNr8cxukql02crFAefdhqspRcJQCiZwIXT87StN1hv9M");
        edit.commit();
    }

    public String getAdsTest() {
        return prefs.getString("adstest", "bN9/+G3Upteqnkv04tT9LNr8cxukql02crFAefdhqspRcJQCiZwIXT87StN1hv9M");
    }

}
