// Stand-in for the Weibo open API's users/show wrapper (weibo.openapi.UsersApi). Weibo is an outside
// service: show() answers, as users/show JSON (idstr, name, avatar_hd, gender), only the users that a
// test or run has put in through putUser(...), and only for a valid token; else onWeiboException.
package weibo.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UsersApi {
    private static final Map<Long, String> users = new HashMap<>();

    private final Oauth2AccessToken accessToken;

    public UsersApi(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /** Own call: the Weibo user with this id; gender is "m", "f" or "n". */
    public static synchronized void putUser(long uid, String name, String avatarHd, String gender) {
        try {
            JSONObject user = new JSONObject();
            user.put("id", uid);
            user.put("idstr", String.valueOf(uid));
            user.put("name", name);
            user.put("avatar_hd", avatarHd);
            user.put("gender", gender);
            users.put(uid, user.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static synchronized String findUser(long uid) {
        return users.get(uid);
    }

    /**
     * This stub answers at once on the caller's thread, and only from putUser's table. The Weibo
     * API instead answers through a network request.
     */
    public void show(long uid, RequestListener listener) {
        if (accessToken == null || !accessToken.isSessionValid()) {
            listener.onWeiboException(new WeiboException("invalid access token"));
            return;
        }
        String user = findUser(uid);
        if (user == null) {
            listener.onWeiboException(new WeiboException("User does not exists: " + uid));
            return;
        }
        listener.onComplete(user);
    }
}
