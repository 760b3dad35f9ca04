/*
 * Detects the soft keyboard opening and closing by listening for global layout changes on the
 * activity's decor view. It compares the visible display frame with the root view's height. On a
 * change of state it updates the visible flag and notifies each registered listener. The starting
 * state comes from the constructor and can be corrected later with setKeyboardVisible.
 */
package com.welriria.aiandroid.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 键盘 助手
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Zero means "not yet measured"; it is filled in on the first layout pass and then kept.
     */
    private int screenHeight = 0; //系统 初始高度
    /**
     * Height seen at the last open; notifyHidden reports this same value when the keyboard closes.
     */
    private int keyboardHeight; //键盘高度
    private boolean keyboardVisible; // 键盘是否可见
    private List<SoftKeyboardStateListener> listeners;  //监听事件
    private View decorView;

    public SoftKeyboardStateHelper(Activity activity){
        this(activity,false);
    }
    public SoftKeyboardStateHelper(Activity activity, boolean isVisible) {
        listeners = new LinkedList<>();
        decorView = activity.getWindow().getDecorView();
        this.keyboardVisible = isVisible;
        // The helper registers itself as soon as it is constructed, so layout callbacks can arrive
        // before any listener has been added.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this); //监听 layout改变事件
    }

    /**
     * 添加键盘监听
     * @param listener  事件
     */
    public void addListener(SoftKeyboardStateListener listener){
        listeners.add(listener);
    }

    /**
     * 返回当前 键盘是否可见
     * @return  true || false
     */
    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public void setKeyboardVisible(boolean visible){
        this.keyboardVisible = visible;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        if (screenHeight <= 0) screenHeight = decorView.getRootView().getHeight(); //高度在首次布局时才获取
        // Example: with a root height of 1920 and a visible frame of 1000, the keyboard height is
        // 920. That is at least the 640 threshold, so the keyboard counts as shown. It counts as
        // hidden again only when the height drops to 100 or less, and values in between change
        // nothing.
        int keyboardHeight = screenHeight - (rect.bottom - rect.top); //键盘高度
        int thresholdHeight = screenHeight / 3;
        if (!keyboardVisible && keyboardHeight >= thresholdHeight){
            //当前键盘不可见 设置键盘可见
            onKeyboardShown(keyboardHeight);
        }else if (keyboardVisible && keyboardHeight <= 100){
            //当前键盘可见 设置键盘不可见
            onKeyboardHidden();
        }

    }

    /**
     * 隐藏 键盘
     */
    private void onKeyboardHidden() {
        keyboardVisible = false;
        notifyHidden();
    }

    /**
     * Passes the last opened height, not 0, to each listener.
     */
    private void notifyHidden() {
        for (SoftKeyboardStateListener listener : listeners){
            listener.onSoftKeyboardClosed(keyboardHeight);
        }
    }

    /**
     * 显示 键盘
     * @param height 键盘高度
     */
    private void onKeyboardShown(int height) {
        keyboardVisible = true;
        keyboardHeight = height;
        notifyShown(height);
    }

    private void notifyShown(int height) {
        for (SoftKeyboardStateListener listener : listeners){
            listener.onSoftKeyboardOpened(height);
        }
    }

    public void removeListener(SoftKeyboardStateListener listener){
        listeners.remove(listener);
    }

    public void clearListeners(){
        listeners.clear();
    }


    /**
     * 接口回调
     */
    public interface SoftKeyboardStateListener{
        void onSoftKeyboardOpened(int height);  //键盘 显示
        void onSoftKeyboardClosed(int height); //键盘 不显示
    }



}
