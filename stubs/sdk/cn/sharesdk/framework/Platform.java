// Stand-in for ShareSDK's Platform: a share/sign-in platform (no platform is ever authorised by the stand-in).
package cn.sharesdk.framework;

public class Platform {
}
