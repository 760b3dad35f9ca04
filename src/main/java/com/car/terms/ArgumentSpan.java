/*
 * Represents one labelled span read from a JSON object, with an integer id, a type label and begin
 * and end positions. The is* checks compare the stored type against the public constants below.
 * The parsed JSON key for the begin position is "beg", not "begin".
 */
package com.car.terms;

import net.sf.json.JSONObject;

public class ArgumentSpan {
    /**
     * These constants are non-final statics, so reassigning one at run time changes what the
     * matching is* check accepts, because each check reads the constant at call time.
     */
    public static String ARG = "arg";
    public static String ADV = "ADV";
    public static String BNE = "BNE";
    public static String CND = "CND";
    public static String DIR = "DIR";
    public static String DGR = "DGR";
    public static String EXT = "EXT";
    public static String FRQ = "FRQ";
    public static String LOC = "LOC";
    public static String MNR = "MNR";
    public static String PRP = "PRP";
    public static String TMP = "TMP";
    public static String TPC = "TPC";
    public static String CRD = "CRD";
    public static String PRD = "PRD";
    public static String PSR = "PSR";
    public static String PSE = "PSE";

    public static String A0 = "A0";
    public static String A1 = "A1";
    public static String A2 = "A2";
    public static String A3 = "A3";
    public static String A4 = "A4";
    public static String A5 = "A5";

    /**
     * Until fromJson or setType runs, type is null, and every is* check would then throw a
     * NullPointerException from compareTo.
     */
    private int id;
    private String type;
    private int begin;
    private int end;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final int getBegin() {
        return begin;
    }

    public final void setBegin(int begin) {
        this.begin = begin;
    }

    public final int getEnd() {
        return end;
    }

    public final void setEnd(int end) {
        this.end = end;
    }

    /**
     * Reads "id", "type", "beg" and "end" from the object into a new span. A missing key or a
     * value of the wrong kind makes the json-lib getter throw instead of returning a partly filled
     * span.
     */
    public static ArgumentSpan fromJson(JSONObject jsonObject) {
        ArgumentSpan span = new ArgumentSpan();
        span.setId(jsonObject.getInt("id"));
        span.setType(jsonObject.getString("type"));
        span.setBegin(jsonObject.getInt("beg"));
        span.setEnd(jsonObject.getInt("end"));
        return span;
    }

    /**
     * compareTo equal to zero is exact, case-sensitive string equality, so "a0" does not count as
     * A0.
     */
    public boolean isArg0() {
        return type.compareTo(A0) == 0;
    }

    public boolean isArg1() {
        return type.compareTo(A1) == 0;
    }

    public boolean isAdverbial() {
        return type.compareTo(ADV) == 0;
    }

    public boolean isTemporal() {
        return type.compareTo(TMP) == 0;
    }
}
