/*
 * Holds an ad error code and description. create fills both but keeps the default empty
 * description when desc is null, and toString formats them for logging.
 */
package com.dorlavan.adsdk.error;

public class AdError {
    public int errorCode = 0;
    public String description = "";
    
    public static AdError create(int code, String desc){
        AdError err = new AdError();
        err.errorCode = code;
        if(desc!=null){
            err.description = desc;
        }
        return err;
    }
    
    @Override
    public String toString(){
        return "ADError:<code:"+errorCode +", description "+description+">";
    }

}
