/*
 * Holds global ad settings in one shared instance, starting disabled, with empty key and channel,
 * zero timeout and a ratio of 1.0. Only the enabled flag can be changed after construction.
 */
package com.dorlavan.adsdk;

/**
 * 全局的广告配置信息
 */
public class AdConfig {
	/**
	 * 私有化单例
	 */
	private static AdConfig instance = new AdConfig();

	public static AdConfig getInstance() {
		return instance;
	}

	private AdConfig() {
		enabled = false;
		appKey = "";
		channel = "";
		timeout = 0;
		ratio = 1.0;
	}

	/** 广告开关，默认false */
	private boolean enabled;

	/** 广告Key */
	private String appKey;

	private String channel;

	private int timeout;

	private double ratio;

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getAppKey() {
		return appKey;
	}

	public int getTimeout() {
		return timeout;
	}

	public double getRatio() {
		return ratio;
	}

}
