/*
 * An activity that extends VersionDialogActivity and registers itself for four interfaces when it
 * is created. a(File) broadcasts SUCCESS_ACTION and a() broadcasts CANCEL_ACTION, while a(float)
 * and b() only log.
 */
package com.welriria.aiandroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.allenliu.versionchecklib.VersionDialogActivity;
import com.allenliu.versionchecklib.a.a_2;
import com.allenliu.versionchecklib.a.b_2;
import com.allenliu.versionchecklib.a.c_2;
import com.allenliu.versionchecklib.a.d_2;

import java.io.File;

public class CustomVersionDialogActivity extends VersionDialogActivity implements a_2, b_2, c_2, d_2 {
  public final static String SUCCESS_ACTION="getversionSuccess";
  public final static String CANCEL_ACTION="getversionCancel";
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Each cast selects a different overload of a, so this activity is passed once for each
    // interface.
    a((c_2) this);
    a((d_2) this);
    a((b_2) this);
    a((a_2) this);
  }

  @Override
  public void a(File file) {
      sendActionBroadcast(SUCCESS_ACTION);
  }

  @Override
  public void a(float progress) {
    Log.e("CustomVersionDialogActi", "正在下载中...");
  }

  @Override
  public void a() {
    sendActionBroadcast(CANCEL_ACTION);
  }

  @Override
  public void b() {
    Log.e("CustomVersionDialogActi", "确认按钮点击");
  }



  /**
   * The intent carries only an action, so any receiver registered for that action string gets it.
   */
  private void sendActionBroadcast(String action){
    Intent intent=new Intent();
    intent.setAction(action);
    sendBroadcast(intent);
  }




}
