/*
 * Stores page positions, display flags and string values in the private SharedPreferences file
 * "pagedata". That file is separate from the "appdata" file used by Prefs, so equal keys in the
 * two never collide. Every setter writes one entry and commits synchronously. Getters supply fixed
 * defaults, except the string-set getters, which return null when nothing is stored.
 */
package com.bralavel.cbseclass11.utill;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class utill {


    SharedPreferences prefs;

    public utill(Context context) {
        prefs = context.getSharedPreferences("pagedata", Context.MODE_PRIVATE);
    }

    public void addPage(int i, String s) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(s, i);
        edit.commit();

    }

    public int getPage(String s) {
        return prefs.getInt(s, 0);
    }


    /**
     * setAds1 and setAds2 do the same thing under a caller-given key, so either one can overwrite
     * the other's set. Do not modify the set passed in or the set returned by getAds1 or getAds2
     * afterwards, because SharedPreferences may keep a reference to its cached instance.
     */
    public void setAds1(String key, Set<String> lis) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putStringSet(key, lis);
        edit.commit();
    }

    public Set<String> getAds1(String key) {
        // Returns null, not an empty set, when the key is absent, so callers must check for null
        // before iterating.
        return prefs.getStringSet(key,null);
    }

    public void setAds2(String key, Set<String> lis) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putStringSet(key, lis);
        edit.commit();
    }

    public Set<String> getAds2(String key) {
        return prefs.getStringSet(key,null);
    }


    public void setTxtSize(int i) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("txtsize", i);
        edit.commit();
    }

    public Integer getTxtSize() {
        // The default of 16 applies until setTxtSize is called, and the int is boxed into the
        // returned Integer.
        return prefs.getInt("txtsize", 16);

    }

    public void setNoti(boolean i) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("noti", i);
        edit.commit();
    }

    public boolean getNoti() {
        // Defaults to true, so notifications count as on until setNoti(false) is stored.
        return prefs.getBoolean("noti", true);

    }

    public void isDialogShow(boolean b) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("dialog", b);
        edit.commit();
    }

    public boolean getIsDialogShow() {
        // Also defaults to true, so the dialog counts as due until isDialogShow(false) has been
        // written.
        return prefs.getBoolean("dialog", true);

    }


    public void setBaseU(String key) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("baseu", key);
        edit.commit();
    }

    public String getBaseU() {
        // getBaseU, getBaseD and getBaseI return fixed literal defaults until their setters store
        // a replacement value.
        return prefs.getString("baseu", "J1YgH3vipumNXXyiuPcwtp8XpQtFJC7+9AGl//qsOS8=");
    }


    public void setBaseD(String key) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("based", key);
        edit.commit();
    }

    public String getBaseD() {
        return prefs.getString("based", "J1YgH3vipumNXXyiuPcwtl17AYkCR46cRPjE/en9n9c=");
    }


    public void setBaseI(String key) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("basei", key);
        edit.commit();
    }

    public String getBaseI() {
        return prefs.getString("basei", "J1YgH3vipumNXXyiuPcwthKDS/k49LsTM96QR5PHHYmmwUQU2Hv0AqCQw8Jc0uXJ");
    }


    /**
     * Writes the same literal that getAdsG uses as its default, so reading "adsg" gives that value
     * whether or not this ran.
     */
    public void setAdsG() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("adsg", "trejOzvmqvktOZXIqrKFWLDWERA1Ad2k80OFWWGTXyOoBML1NnMvqeo+hQCnY0LP");
        edit.commit();
    }


    public String getAdsG() {
        return prefs.getString("adsg", "trejOzvmqvktOZXIqrKFWLDWERA1Ad2k80OFWWGTXyOoBML1NnMvqeo+hQCnY0LP");
    }




    public void setAns(String key, String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }
    public String getAns(String key) {
        // Returns "8" for a key with no stored answer. These keys share the file with the int keys
        // from addPage, so reusing a key across the two throws ClassCastException.
        return prefs.getString(key, "8");

    }
}
