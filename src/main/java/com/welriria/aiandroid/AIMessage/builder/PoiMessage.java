/*
 * Nearby points-of-interest result. It holds the Baidu map detail results and the search center
 * and keeps the title as the message text. It builds a NearbyPoiMessage from the results and
 * center once, on first request.
 */
package com.welriria.aiandroid.AIMessage.builder;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.welriria.aiandroid.AIMessage.element.Message2;
import com.welriria.aiandroid.AIMessage.element.NearbyPoiMessage;

import java.util.List;

/**
 * 周边poi结果
 */
public class PoiMessage extends BaseMessage {

	List<PoiDetailResult> poiResults;
	LatLng center;

	public PoiMessage(List<PoiDetailResult> poiResults, LatLng center, String title) {
		this.poiResults = poiResults;
		this.center = center;
		this.text = title;
	}

	public PoiMessage() {
		super();
	}

	@Override
	public Message2 createElement() {

		if (element != null) {
			return element;
		} else {
			element = new NearbyPoiMessage(poiResults, center);
		}
		return element;
	}
}
