/*
 * Stores app settings and cached user data in one private SharedPreferences file, reached through
 * a lazily created singleton. Simple flags are read with fixed defaults and written with apply.
 * Strings go through one shared Editor that commits each write synchronously. Several strings and
 * the user, last push and city objects are also held in fields, so their getters read storage only
 * while the field is empty. Objects are stored as JSON through JsonParser, while car info is
 * stored as its toString form and parsed back by hand. Location lives in public static fields that
 * the static getters read with fixed fallbacks.
 */
package com.welriria.aiandroid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.model.CarInfo;
import com.welriria.aiandroid.model.City;
import com.welriria.aiandroid.model.MessageItem;
import com.welriria.aiandroid.model.User;

import java.util.HashMap;
import java.util.Map;

public class PreferencesUtils {
	private static final String logTag = "===preference===";
	
	private static final String prefsName = "AUTOZI";
	private static final String userKey = "USER";
	private static final String cityKey = "CITY";
	private static final String tagsKey = "tags";
	private static final String phoneKey = "PHONE";
	private static final String carInfoKey = "CarInfo";
	private static final String logoKey = "logo";
	private static final String totalDistanceKey = "totalDistance";
	private static final String lastPushKey = "lastPush";
	private static final String carIdKey = "carId";
	private static final String touchedKey = "touched";
	private static final String showKey = "show";
	private static final String firstLaunchKey = "firstLaunch";
	private static final String ISFIRSTINAIKEY = "ISFIRSTINAI";
	private static final String logintKey = "islogin";
	private static final String jpushLastTimeKey = "JPushLastTime";
    private static final String registerKey = "register";
	private static final String jpushKey = "JPUSH";
    private static final String carMasterTrafficKey = "CARMASTERTRAFICPECRESUL";
   private static final String lastSystemMessageKey = "lastSystemMessage";
   private static final String autoSpeakKey = "autospeak";
	private static final String FIRSTUSEMAP = "firstusemap";
	private static final String XINGCEBAOGAO = "XINGCEBAOGAO";
	private static final String DIDI = "DIDI";
	private static final String FIRSTUSEDIDI = "firstusedidi";
	private static final String FIRSTOPENDRIVE = "firstopendrive";
    private static final String CLICKABLE = "CLICKABLE";
	private static final String FIRSTOPENACCIDENT = "FIRSTOPENACCIDENT";
	private static final String LATESTVERSION = "LATESTVERSION";
	/**
	 * A value of exactly 0.0 means "not set"; getLatitude and getLongitude substitute their fixed
	 * fallbacks for it, so a real 0.0 reading cannot be returned.
	 */
	public static double latitude = 0.0 ;
	public static double longitude = 0.0 ;
	public static String address = null ;
	public static String cityName = null;

	/**
	 * Opened once in the private constructor; every getter and every apply-based setter goes
	 * through it.
	 */
	private SharedPreferences prefs;
	/**
	 * A single Editor is created up front and reused by saveString, commitString and
	 * saveAndClearUser; each putString on it is committed immediately, so nothing stays pending
	 * between calls.
	 */
	private SharedPreferences.Editor editor;
	private User user;
	private MessageItem lastPushMessage;
	/**
	 * In-memory copies of stored strings. The getters treat both null and "" as "not loaded", so a
	 * value that is empty in storage is read again on every call.
	 */
	private String phone,tags,logo,totalDistance,carId, carMasterTrafficResult;
	private boolean touched;
	private CarInfo carInfo;
	private City city;


	private static PreferencesUtils instance = null;

	/**
	 * Creates the instance on first call. The constructor reads MainApplication.getInstance(), so
	 * the application object must already exist before the first call.
	 */
	public static PreferencesUtils getInstance()
	{
		if (instance==null){
			instance = new PreferencesUtils();
		}
		return instance;
	}

	private PreferencesUtils() {
		prefs = MainApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public void setLatestVersion(String version){
		prefs.edit().putString(LATESTVERSION,version).apply();
	}
	public String getLatestVersion(){
		return prefs.getString(LATESTVERSION,"0");
	}

	/**
	 * Defaults to true until setNotFirstInAi stores false; that setter uses commit, so the write
	 * finishes before it returns.
	 */
	public boolean isFirstInAi() {
		return prefs.getBoolean(ISFIRSTINAIKEY, true);
	}
	public void setNotFirstInAi(){
		prefs.edit().putBoolean(ISFIRSTINAIKEY,false).commit();
	}

	/**
	 * Returns true while the key is absent and false only after markRegistered has run.
	 */
	public boolean isRegister() {
		return prefs.getBoolean(registerKey, true);
	}

	public void markRegistered() {
		prefs.edit().putBoolean(registerKey,false).apply();
	}

	public boolean isLogin(){
		return prefs.getBoolean(logintKey,false);
	}

	public boolean isFirstUseMap() {
		return prefs.getBoolean(FIRSTUSEMAP, true);
	}

	public void setFirstUseMapDone() {
		prefs.edit().putBoolean(FIRSTUSEMAP,false).apply();
	}

	public boolean isFirstUseDidi() {
		return prefs.getBoolean(FIRSTUSEDIDI, true);
	}

	public void setFirstUseDidiDone() {
		prefs.edit().putBoolean(FIRSTUSEDIDI,false).apply();
	}

	public boolean isFirstOpenDrive() {
		return prefs.getBoolean(FIRSTOPENDRIVE, true);
	}

	public void setFirstOpenDriveDone() {
		prefs.edit().putBoolean(FIRSTOPENDRIVE,false).apply();
	}

    public void setLogin(){
		prefs.edit().putBoolean(logintKey,true).apply();
	}

	/**
	 * Stored through saveBoolean, and read back with readFlag, which treats a missing key as true.
	 */
	public void setClickable(boolean flag) {
		saveBoolean(CLICKABLE, flag);
	}

    public boolean isClickable() {
		return readFlag(CLICKABLE);
    }

    public void enableJpush() {
		saveBoolean(jpushKey,true);
	}

	public void disableJpush() {
		saveBoolean(jpushKey, false);
	}

	/**
	 * A missing key reads as true, so the first toggle ever made writes false.
	 */
	public void toggleJpush() {
		saveBoolean(jpushKey, !readFlag(jpushKey));
	}
    public void setJpush(boolean isOn){
        saveBoolean(jpushKey, isOn);
    }
	public boolean isJpush() {
		return readFlag(jpushKey);
	}

	/**
	 * 是否允许语音播报
	 */
	public boolean isAutoSpeak() {
		return readFlag(autoSpeakKey);
	}

	/**
	 * 设置是否允许语音播报
	 */
	public void setAutoSpeak(boolean flag){
		saveBoolean(autoSpeakKey, flag);
	}

	private void saveBoolean(String key, boolean flag) {
		prefs.edit().putBoolean(key, flag).apply();
	}
	/**
	 * Every flag read this way (clickable, JPush, auto-speak) defaults to true until something is
	 * explicitly saved.
	 */
	private boolean readFlag(String key) {
		return readBoolean(key,true);
	}
	private boolean readBoolean(String key,boolean test) {
		return prefs.getBoolean(key, test);
	}



	/**
	 * Example: with the field null and nothing stored, this returns "" and the next call reads
	 * storage again; after setPhone("123") it returns the field without touching prefs.
	 */
	public String getPhone() {
		if (phone == null || phone.isEmpty())
			phone = prefs.getString(phoneKey, "");
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
		saveString(phoneKey, phone);
	}

	public String getTotalDistance() {
		if (totalDistance == null || totalDistance.isEmpty())
			totalDistance = prefs.getString(totalDistanceKey, "");
		return totalDistance;
	}

	public void setTags(String tags) {
		this.tags  = tags;
		saveString(tagsKey,tags);
	}
	public String getTags(){
		if (tags ==null || tags.isEmpty()){
			tags = prefs.getString(tagsKey,"");
		}
		return  tags;
	}

	public void setTotalDistance(String totalDistance) {
		this.totalDistance = totalDistance;
		saveString(totalDistanceKey, totalDistance);
	}

	public void setLogo(String logo) {
		this.logo = logo;
		saveString(logoKey, logo);
	}

	public String getLogo() {
		if (logo == null || logo.isEmpty())
			logo = prefs.getString(logoKey, "");
		return logo;
	}

	public void setCarId(String carId) {
		this.carId = carId;
		saveString(carIdKey, carId);
	}

	public String getCarId() {
		if (carId == null || carId.isEmpty())
			carId = prefs.getString(carIdKey, "");
		return carId;
	}

	/**
	 * Stored as the string "1" or "0", not as a boolean, so it must be read with getString as
	 * isShow does.
	 */
	public void setShow(boolean show) {
		saveString(showKey, show ? "1" : "0");
	}

	public boolean isShow() {
		// A missing key reads as "0", so this is false until setShow(true); any stored string
		// other than "0" counts as shown.
		return !"0".equals(prefs.getString(showKey, "0"));
	}

	/**
	 * Stored inverted: true is written as "0" and false as "1". isTouched reads storage rather
	 * than the touched field, and a missing key gives "", which means false.
	 */
	public void setTouched(boolean touched) {
		this.touched = touched;
		saveString(touchedKey, touched ? "0" : "1");
	}

	public boolean isTouched() {
		return "0".equals(prefs.getString(touchedKey, ""));
	}

	/**
	 * Parses storage only while the cached message is null; with nothing stored, the string "{}"
	 * is what gets parsed.
	 */
	public MessageItem getLastPush() {
		if (lastPushMessage == null) {
			String ustr = prefs.getString(lastPushKey, "{}");
			MainApplication.log("ustr==" + ustr);
			lastPushMessage = JsonParser.parseValue(ustr, JsonParser.getJavaType(MessageItem.class));
		}
		Log.e(logTag,"getLastPush: "+lastPushMessage, null);
		return lastPushMessage;
	}

	/**
	 * If lastPush is null, toString throws inside the try, so "{}" is saved and the field becomes
	 * null; the next getLastPush then parses "{}".
	 */
	public void setLastPush(MessageItem lastPush) {
		this.lastPushMessage = lastPush;
		String ustr;
		try {
			MainApplication.log("lastPuch  " + lastPush.toString());
			ustr = JsonParser.toJson(lastPush);
			MainApplication.log("user==" + ustr);
		} catch (Exception e) {
			ustr = "{}";
		}
		saveString(lastPushKey, ustr);
	}


	public void setJpushLastTime(long time) {
		prefs.edit().putLong(jpushLastTimeKey,time).apply();
	}

	/**
	 * If the key was never written, the result is the current time in whole seconds, not 0.
	 */
	public long getJpushLastTime() {
		return prefs.getLong(jpushLastTimeKey,System.currentTimeMillis()/1000);

	}

	/**
	 * The user is cached after the first parse. Later reads return the same object until setUser
	 * or saveAndClearUser replaces the field.
	 */
	public User getUser() {
		if (user == null){
			String ustr = prefs.getString(userKey, "{}");
			MainApplication.log("ustr=="+ustr);
			user = JsonParser.parseValue(ustr, JsonParser.getJavaType(User.class));
		}
		Log.e(logTag,"getUser: "+user, null);
		return user;
	}

	/**
	 * The field is replaced in every case, but the JSON is written only when getId() is non-zero,
	 * so a user with id 0 stays in memory only and getUser returns the older stored user after a
	 * restart.
	 */
	public void setUser(User user) {
		this.user = user;
		String ustr;
		try {
			MainApplication.log("user  "+user.toString());
			ustr =JsonParser.toJson(user) ;
			MainApplication.log("user=="+ustr);
		}catch (Exception e){
			ustr = "{}";
		}
		if (user.getId()!=0) {
			saveString(userKey, ustr);
		}
	}
	/**
	 * Persists CarInfo.toString(); getCarInfoMap relies on that text having the form "{k=v, k=v}".
	 */
	public void saveCarInfo(Map<String, Object> map){
		CarInfo carInfo = new CarInfo(map);
		saveString(carInfoKey,carInfo.toString());
	}
	/**
	 * Returns null when nothing has been saved, because the default is exactly "{}".
	 */
	public Map<String,String> getCarInfoMap(){
		String carInfoStr = prefs.getString(carInfoKey,"{}");
		if (carInfoStr.equals("{}")) return null;
		return parseMap(carInfoStr);
	}

	/**
	 * Removes every brace, splits on commas and then on "=", and drops all spaces. Example:
	 * "{brand=A, year=2}" becomes {brand:"A", year:"2"}. An entry with no "=" maps to "", and text
	 * after a second "=" is dropped, so values must not contain ",", "=", "{", "}" or meaningful
	 * spaces.
	 */
	private Map<String, String> parseMap(String carInfoStr) {
		carInfoStr = carInfoStr.replace("{","");
		carInfoStr = carInfoStr.replace("}","");
		Map<String, String> map = new HashMap<>();
		String[] entrys = carInfoStr.split(",");
		for (String entry:entrys){
			entry = entry.replace(" ","");
			String[] keyValues = entry.split("=");
			String k = "", v = "";
			if (keyValues.length >=1)  k = keyValues[0];
			if (keyValues.length >=2)  v = keyValues[1];
			map.put(k,v);
		}
		return map;
	}

	/**
	 * 返回缓存的用户，不输出日志
	 */
	public User getCachedUser() {
		// Shares the user field with getUser, so whichever of the two runs first does the parse
		// for both.
		if (user == null) {
			String ustr = prefs.getString(userKey, "{}");
			user = JsonParser.parseValue(ustr, JsonParser.getJavaType(User.class));
		}
		return user;
	}

	public void setTotalTime(String totalTime) {
		commitString("totalTime",totalTime);
	}
	
	/**
	 * A missing key returns "0", so getFirstLaunch and getLastSystemMessage give "0" until
	 * something is saved.
	 */
	public String getStringValue(String key){
		return prefs.getString(key, "0");
	}

	/**
	 * Writes through the shared editor and commits synchronously, blocking the caller until the
	 * write is done.
	 */
	public void commitString(String key,String value){
		editor.putString(key, value).commit();
	}

    public void saveFirstLaunch() {
        // Stores the current epoch time in milliseconds as a decimal string, e.g. "1700000000000".
        commitString(firstLaunchKey, ""+System.currentTimeMillis());
    }

    public String getFirstLaunch() {
		return getStringValue(firstLaunchKey);
    }

	/**
	 * Only the login flag is cleared. The cached user, phone and other stored values are left as
	 * they are.
	 */
	public void logout () {
		prefs.edit().putBoolean(logintKey,false).apply();
	}

	/**
	 * 保存普通字符串，并清空user
	 */
	private void saveAndClearUser(String key,String value) {
		user = null;
		editor.putString(key,value).commit();
	}

	/**
	 * Behaves the same as commitString: a synchronous commit through the shared editor.
	 */
	private void saveString(String key, String value) {
		editor.putString(key,value).commit();
	}

	public boolean isXingCeBaoGao() {
		return prefs.getBoolean(XINGCEBAOGAO, true);

	}

	public void setXingCeBaoGaoDone() {
		prefs.edit().putBoolean(XINGCEBAOGAO, false).apply();
	}

	public boolean isDidi() {
		return prefs.getBoolean(DIDI, true);
	}

	public void setDidiDone() {
		prefs.edit().putBoolean(DIDI, false).apply();
	}

	public void setLastSystemMessage(String systemMessage)
	{
		saveString(lastSystemMessageKey, systemMessage);
	}

	public String getLastSystemMessage()
	{
		return getStringValue(lastSystemMessageKey);
	}

	/**
	 * The fallback is returned only when the field equals exactly 0.0; any other value, even a
	 * tiny one, is passed through.
	 */
	public static double getLatitude() {
		return latitude == 0.0?39.984407:latitude ;
	}

	public static double getLongitude() {
		return longitude == 0.0 ?116.4987:longitude ;
	}

	public static String getAddress() {
		return address == null?"":address;
	}

	/**
	 * Falls back to a fixed default city name while cityName is null.
	 */
	public static String getCityName() {
		return cityName == null?"北京":cityName;
	}

	public void setCarMasterTrafficResult(String result){
		carMasterTrafficResult = result;
		saveString(carMasterTrafficKey,result);
	}

	public String getCarMasterTrafficResult() {
		if (carMasterTrafficResult ==null || carMasterTrafficResult.isEmpty()){
			carMasterTrafficResult = prefs.getString(carMasterTrafficKey,"");
		}
		return carMasterTrafficResult;
	}


	/**
	 * If city is null, toString throws inside the try, so ustr becomes "{}". The null check then
	 * skips saving, which leaves the field null, and getCity re-reads the previously stored city.
	 */
	public void setCity(City city) {
		this.city = city;
		String ustr;
		try {
			MainApplication.log("user  "+city.toString());
			ustr =JsonParser.toJson(city) ;
			MainApplication.log("user=="+ustr);
		}catch (Exception e){
			ustr = "{}";
		}
		if (city!=null) {
			saveString(cityKey, ustr);
		}
	}

	/**
	 * With nothing stored, the default "{}" is parsed and the result is cached like any other
	 * city.
	 */
	public City getCity() {
		if (city == null){
			city = JsonParser.parseValue(prefs.getString(cityKey, "{}"), JsonParser.getJavaType(City.class));
		}
		return city;
	}
}
