// Stand-in for SMSSDK's EventHandler: told the result of each SMS verification event.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
