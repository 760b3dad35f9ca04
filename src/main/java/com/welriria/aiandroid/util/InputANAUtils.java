/*
 * Builds a reply map from input text: text containing "fix" yields type 8 with a fixed repair-shop
 * name, address, score of 4 and a "1km" distance, and any other text yields only type 6.
 */
package com.welriria.aiandroid.util;

import com.welriria.aiandroid.model.Garage;

import java.util.HashMap;

public class InputANAUtils {
    public static HashMap<String, Object> buildGarageResponse(String str) {
        HashMap<String, Object> response = new HashMap<>();
        // The match is case-sensitive, so "Fix" falls into the type 6 branch; a null string throws
        // NullPointerException.
        if (str.contains("fix")) {
            response.put("type", 8);
            Garage garage = new Garage();
            garage.setId(1l);
            garage.setGps(new float[]{1, 1});
            garage.setAddress("北京市 朝阳区 酒仙桥路x号");
            garage.setScore(4);
            garage.setName("一个汽修厂");
            response.put("name", "一个汽修厂");
            response.put("address", garage.getAddress());
            response.put("score", garage.getScore());
            response.put("distance", "1km");
        } else {
            response.put("type", 6);
        }
        return response;
    }
}
