/*
 * Wraps start-up of the navigation SDK in a lazily created singleton. initNaviWithHandler first
 * prepares the engine files on disk, choosing by PackageUtil's new, current and backup flags: it
 * installs a newly delivered set, copies packaged assets on first install, or restores the backup.
 * It records whether native libraries exist, registers its init callback and optional TTS
 * callbacks under numeric slots, then starts the SDK. Success marks the current set valid and
 * fills an empty backup; both outcomes end in cleanup, which unregisters callbacks.
 */
package com.welriria.aiandroid.util;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.baidu.navisdk.adapter.BNOuterLogUtil;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviBaseCallback;
import com.baidu.navisdk.adapter.BNaviCommonModuleController;
import com.baidu.navisdk.adapter.PackageUtil;
import com.baidu.navisdk.adapter.base.BaiduNaviSDKProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BaiduNaviManager {
    private static final String LOG_TAG = BaiduNaviManager.class.getName();

    /**
     * Shared instance, created on the first getInstance call and never cleared in this class.
     */
    private static BaiduNaviManager instance = null;

    // 资源文件的后缀名
    private static String ZIP_SUFFIX = ".zip";
    private static String SDK_PREFIX = "BaiduNaviSDK_";
    private static String RESOURCE_PREFIX = "BaiduNaviSDK_Resource_";
    private static String SDK_VERSION = "3.0";
    private static String PNG_SUFFIX = ".png";
    private static String JAR_SUFFIX = ".jar";

    /**
     * Default jar asset name "BaiduNaviSDK_3.0.jar"; findResourceNames replaces it with a packaged
     * asset name ending in ".png", from which copyAssetJarToSd derives the ".jar" file name.
     */
    private static String sdkJarName = SDK_PREFIX + SDK_VERSION + JAR_SUFFIX;
    /**
     * Default resource asset name "BaiduNaviSDK_Resource_3.0.png", likewise replaced by
     * findResourceNames when a matching asset is listed.
     */
    private static String resourceName = RESOURCE_PREFIX + SDK_VERSION
            + PNG_SUFFIX;

    /**
     * Caller's init listener; the internal callback reads it at event time and forwards to it, and
     * uninit clears it so later events are dropped.
     */
    private NaviInitListener initListener;

    /**
     * Native library directory passed to the SDK, or null when prepareResources finds no .so file
     * there; reset on every prepareResources call.
     */
    private static String nativeSoPath = null;

    /**
     * Suffixes are matched with endsWith, so the "jar" entry without a dot matches any name ending
     * in those three letters.
     */
    private String[] resourceExtensions = {".png", "jar"};
    private String[] soExtensions = {".so"};
    private String[] allExtensions = {".png", ".so", "jar"};

    /**
     * 路径规划偏好（多选）
     */
    public interface RoutePlanPreference {
        /**
         * Each flag is a distinct bit, so several preferences can be combined with OR, e.g. 1 | 4
         * gives 5.
         */
        int PREFERENCE_FLAG_1 = 1;

        int PREFERENCE_FLAG_2 = 2;

        int PREFERENCE_FLAG_4 = 4;

        int PREFERENCE_FLAG_8 = 8;

        int PREFERENCE_FLAG_16 = 16;
    }

    /**
     * TTS播放消息类型
     */
    public interface TTSPlayMsgType {
        /**
         * 引擎开始播放TTS
         *
         * @see #MSG_PLAY_END
         */
        int MSG_PLAY_START = 0x00000001;

        /**
         * 引擎播放TTS结束
         *
         * @see #MSG_PLAY_START
         */
        int MSG_PLAY_END = 0x00000002;
    }

    /**
     * 引擎初始化接口
     *
     */
    public interface NaviInitListener extends BNaviBaseCallback {
        /**
         * Forwarded from the internal init callback when the engine starts initialising.
         */
        void onStart();

        /**
         * 引擎初始化失败
         *
         * @param errorCode      错误码
         * @param msgErrorString 错误信息
         */
        void onError(int errorCode, String msgErrorString);

        /**
         * 引擎初始化完成
         */
        void onSuccess();

        /**
         * Sent by handleInitFailure when the engine files cannot be prepared, and forwarded from
         * the SDK's own failure callback.
         */
        void onFailure();
    }

    /**
     * 路径规划接口
     *
     */
    public interface RoutePlanListener extends BNaviBaseCallback {
        /**
         * 路径规划开始
         */
        void onRoutePlanStart();

        /**
         * 路径规划结束
         */
        void onRoutePlanEnd();
    }


    /**
     * Optional playback-state listener, passed to initNaviWithHandler as handlerAsr.
     */
    public interface TTSPlayStateListener extends BNaviBaseCallback {
        void onPlayStart();

        void onPlayEnd();

    }

    /**
     * Private so that instances come only from getInstance.
     */
    private BaiduNaviManager() {
    }

    /**
     * BaiduNaviManager的单例方法.
     *
     * @return BaiduNaviManager
     */
    public static BaiduNaviManager getInstance() {
        // Created lazily on the first call; later calls return the same object.
        if (instance == null) {
            instance = new BaiduNaviManager();
        }
        return instance;
    }

    /**
     * 初始化导航
     *
     * @param app      Activity实例
     * @param ak       开发者申请的ak
     * @param initListener  初始化监听
     * @param mTTSCallback 播放类监听
     */
    @Deprecated
    public void initNavi(Activity app, String ak, String sk,
                         NaviInitListener initListener, BNOuterTTSPlayerCallback mTTSCallback) {
        // Delegates with no message handler and no playback-state listener.
        initNaviWithHandler(app, ak, sk, initListener, mTTSCallback, null, null);
    }


    /**
     * 百度导航模块初始化
     *
     * @param app          Activity实例
     * @param ak           百度appkey
     * @param initListener 初始化监听回调
     * @param mTTSCallback TTS回调（可为空）
     * @param mHander      消息回调（可为空）
     * @param handlerAsr   TTS播放状态监听（可为空）
     */
    public void initNaviWithHandler(Activity app, String ak, String secrity,
                                    NaviInitListener initListener,
                                    BNOuterTTSPlayerCallback mTTSCallback, Handler mHander,
                                    TTSPlayStateListener handlerAsr) {
        // PackageUtil is initialised first because prepareResources reads its flags and paths.
        PackageUtil.init(app);
        // 注册初始化监听
        this.initListener = initListener;
        // 确认是否存在正确的资源文件。
        if (!prepareResources(app)) {
            // When files are missing the caller gets onFailure and the SDK is never started.
            handleInitFailure();
            BNOuterLogUtil.d(LOG_TAG, "initFailed:lack png, jar or so");
            return;
        }

        // 初始化引擎
        BNOuterLogUtil.d(LOG_TAG, "initBaseEngine()");
        // 注册初始化监听（3：引擎初始化回调）
        BNaviCommonModuleController.getInstance().registerCallbackInterface(3,
                new NaviInitListener() {
                    @Override
                    public void onStart() {
                        // The field is read when the event arrives, so once uninit has cleared it
                        // nothing is forwarded.
                        if (BaiduNaviManager.this.initListener != null) {
                            BaiduNaviManager.this.initListener.onStart();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msgErrorString) {
                        if (BaiduNaviManager.this.initListener != null) {
                            BaiduNaviManager.this.initListener.onError(errorCode, msgErrorString);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // Not forwarded directly: handleInitSuccess notifies the caller, then
                        // refreshes the backup set and unregisters the callbacks.
                        handleInitSuccess();
                    }

                    @Override
                    public void onFailure() {
                        if (BaiduNaviManager.this.initListener != null) {
                            BaiduNaviManager.this.initListener.onFailure();
                        }
                    }
                });

        if (mTTSCallback != null) {
            // 1：TTS回调
            BNaviCommonModuleController.getInstance().registerCallbackInterface(1,
                    mTTSCallback);
        }

        if (handlerAsr != null) {
            // 2：TTS播放状态回调
            BNaviCommonModuleController.getInstance().registerCallbackInterface(2,
                    handlerAsr);
        }

        // The SDK gets the native library path found by prepareResources (null when no .so exists)
        // and the CPU type reported by PackageUtil.
        BaiduNaviSDKProxy.init(app, ak, secrity, nativeSoPath,
                PackageUtil.getCurrentCPUType(), mTTSCallback, mHander);
    }

    /**
     * Picks one of three cases from PackageUtil's flags: a new set is renamed and copied over the
     * current one; with neither current nor backup valid, current files are cleared and packaged
     * assets copied; with only a backup valid, it is restored. When the current set is already
     * valid nothing is copied and the result stays true.
     */
    private boolean prepareResources(Activity app) {
        boolean result = true;
        if (PackageUtil.getNewResFlag()) { // 新版本SDK
            // 标记资源状态为未准备就绪
            PackageUtil.setCurResFlag(false);
            renameNaviJars(PackageUtil.getNewResPath());
            result = syncResources(PackageUtil.getNewResPath(),
                    PackageUtil.getCurResPath(), true);
            // The new set is marked consumed whether or not the sync succeeded.
            PackageUtil.setNewResFlag(false);
        } else if (!PackageUtil.getCurResFlag() && !PackageUtil.getBakResFlag()) { // 初次安装
            deleteFilesByExtension(PackageUtil.getCurResPath(), resourceExtensions);
            deleteFilesByExtension(PackageUtil.getNativeSoPath(), soExtensions);
            // Runs before the copies so they use the asset names actually packaged.
            findResourceNames(app);
            result = copyAssetJarToSd(app, sdkJarName, PackageUtil.getCurResPath());
            // Both copies always run; &= keeps false if the jar copy failed.
            result &= copyAssetFile(app, null, resourceName, PackageUtil.getCurResPath());
        } else if (!PackageUtil.getCurResFlag() && PackageUtil.getBakResFlag()) { // 资源不可用
            result = syncResources(PackageUtil.getBakResPath(),
                    PackageUtil.getCurResPath(), true);
            // Backup flag is cleared after restoring; handleInitSuccess makes a fresh backup once
            // initialisation succeeds.
            PackageUtil.setBakResFlag(false);
        }

        // Checked in every case, including when nothing was copied.
        if (hasNativeSo(PackageUtil.getNativeSoPath())) {
            // 判断native so是否存在
            nativeSoPath = PackageUtil.getNativeSoPath();
        } else {
            nativeSoPath = null;
        }

        return result;
    }

    /**
     * Renames SDK jars delivered with a .png suffix back to .jar, e.g. "BaiduNaviSDK_3.1.png"
     * becomes "BaiduNaviSDK_3.1.jar"; files with the Resource_ prefix keep their names. Returns
     * quietly when src is not a directory.
     */
    private void renameNaviJars(String src) {
        File dir = new File(src);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        String[] resourceNames = dir.list();
        String tempJarName = null;
        for (String jarName : resourceNames) {
            // 百度导航SDK，jar包，以BaiduNaviSDK_开头
            if (jarName.startsWith(SDK_PREFIX)
                    && !jarName.startsWith(RESOURCE_PREFIX)
                    && jarName.endsWith(PNG_SUFFIX)) {
                tempJarName = jarName.substring(0, jarName.indexOf(PNG_SUFFIX))
                        + JAR_SUFFIX;

                File file = new File(dir.getAbsolutePath() + "/" + jarName);
                if (file.exists()) {
                    // 将jar包，使用jar后缀名
                    file.renameTo(new File(dir.getAbsolutePath() + "/"
                            + tempJarName));
                }
            }
        }
    }

    /**
     * True as soon as one entry ends with .so; a missing path or one that is not a directory gives
     * false.
     */
    private boolean hasNativeSo(String src) {
        // 验证so
        File dir = new File(src);
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }
        boolean result = false;
        String[] resourceNames = dir.list();
        for (String name : resourceNames) {
            // 存在
            if (name.endsWith(".so")) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Copies a .png asset into directory to under the same base name with .jar, e.g.
     * "BaiduNaviSDK_3.0.png" becomes to + "/BaiduNaviSDK_3.0.jar". Null arguments return false
     * without opening anything; any exception is logged and gives false.
     */
    private boolean copyAssetJarToSd(Activity app, String name, String to) {
        // copy数据，返回前，关闭流
        InputStream inStream = null;
        FileOutputStream fos = null;
        boolean result = false;
        if (name == null || to == null) {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        try {
            String jarName = name.substring(0, name.indexOf(".png")) + ".jar";
            File dstFile = new File(to + "/" + jarName);
            inStream = app.getResources().getAssets().open(name);
            fos = new FileOutputStream(dstFile);
            byte[] buffer = new byte[1024];
            int nReadSize = 0;

            while ((nReadSize = inStream.read(buffer)) > 0) {
                fos.write(buffer, 0, nReadSize);
            }
            // Streams are closed and then nulled on success so the finally block does not close
            // them a second time.
            inStream.close();
            fos.close();
            result = true;
            inStream = null;
            fos = null;
        } catch (Exception e) {
            Log.e("copyJarToSD()", e.toString());
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Scans the root asset listing; each later match overwrites the earlier one, so with several
     * candidates the last listed wins, and on IOException the defaults stay.
     */
    private void findResourceNames(Activity app) {
        String[] names;
        try {
            names = app.getResources().getAssets().list("");
            for (String name : names) {
                if (name.startsWith(SDK_PREFIX) && name.endsWith(PNG_SUFFIX)
                        && !name.startsWith(RESOURCE_PREFIX)) {// BaiduNaviSDK.***.png
                    sdkJarName = name;
                } else if (name.startsWith(RESOURCE_PREFIX)
                        && name.endsWith(PNG_SUFFIX)) { // BaiduNaviSDK_Resource_*.**.png
                    resourceName = name;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists asset folder name and reports whether any entry ends with "so"; a null name or
     * IOException gives false.
     */
    private boolean hasAssetSo(Activity app, String name) {
        boolean result = false;
        if (name != null) {
            try {
                String[] names = app.getResources().getAssets().list(name);
                if (names != null && names.length > 0) { // so存在
                    for (String str : names) {
                        if (str.endsWith("so")) {
                            result = true;
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Copies each entry of asset folder from into PackageUtil's native library directory rather
     * than to; it stops at the first failed file and returns false, leaving files already copied
     * in place.
     */
    private boolean copyAssetFolder(Activity app, String from, String to) {
        boolean result = false;
        try {
            String fileNames[] = app.getResources().getAssets().list(from); // 获取assets目录下的所有文件及目录名
            if (fileNames != null) {
                boolean copied = true;
                for (String fileName : fileNames) {
                    if (!(copied &= copyAssetFile(app, from, fileName,
                            PackageUtil.getNativeSoPath())))
                        return result;
                }
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies asset name, or from + "/" + name when from is set, to to + "/" + name; null name or
     * to, or any logged exception, gives false.
     */
    private boolean copyAssetFile(Activity app, String from, String name,
                                  String to) {
        InputStream inStream = null;
        FileOutputStream fos = null;
        boolean result = false;
        if (name == null || to == null) {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }
        try {
            File dstFile = new File(to + "/" + name);
            String fileName = null;
            if (from != null) {
                fileName = from + "/" + name;
            } else {
                fileName = name;
            }
            inStream = app.getResources().getAssets().open(fileName);
            fos = new FileOutputStream(dstFile);
            byte[] buffer = new byte[1024];
            int nReadSize = 0;

            while ((nReadSize = inStream.read(buffer)) > 0) {
                fos.write(buffer, 0, nReadSize);
            }
            inStream.close();
            fos.close();
            result = true;
            inStream = null;
            fos = null;
        } catch (Exception e) {
            Log.e("copyJarToSD()", e.toString());
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Unpacks only the first .zip in the listing of PackageUtil's SD-card resource path; false
     * when the directory is missing, holds no zip, or unpacking fails.
     */
    private boolean unzipFromSdCard() {
        boolean result = false;
        File sdcard = new File(PackageUtil.getSDCardResPath());
        if (sdcard.exists()) {
            File[] files = sdcard.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().endsWith(ZIP_SUFFIX)) {
                    result = unzipArchive(files[i], PackageUtil.getCurResPath(),
                            PackageUtil.getNativeSoPath());
                    break;
                }
            }
        }
        return result;
    }

    /**
     * With cleanCur, resources go to des and .so files to the native library directory, each
     * target first cleared of its own kind, and the result is true only if both copies succeed.
     * Without it, every kind is cleared from and copied into des alone.
     */
    private boolean syncResources(String src, String des, boolean cleanCur) {
        boolean result = false;
        if (cleanCur) {
            deleteFilesByExtension(des, resourceExtensions);
            deleteFilesByExtension(PackageUtil.getNativeSoPath(), soExtensions);
            boolean resourcesCopied = copyFilesByExtension(src, des, resourceExtensions);
            // Runs even if the resource copy failed, because the two results are combined
            // afterwards.
            boolean soCopied = copyFilesByExtension(src, PackageUtil.getNativeSoPath(), soExtensions);
            result = resourcesCopied && soCopied;
        } else {
            deleteFilesByExtension(des, allExtensions);
            result = copyFilesByExtension(src, des, allExtensions);
        }
        return result;
    }

    /**
     * Copies each file in src whose name ends with any listed suffix into des under the same name,
     * overwriting existing files; both paths must already be directories, otherwise false.
     */
    private boolean copyFilesByExtension(String src, String des,
                                         String[] extensions) {
        boolean result = false;
        File srcFile = new File(src);
        File desFile = new File(des);
        // 源路径不存在或者目标文件不存在，直接返回
        if (!srcFile.isDirectory() || !desFile.isDirectory())
            return false;
        File[] files = srcFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            for (int j = 0; j < extensions.length; j++) {
                if (files[i].getName().endsWith(extensions[j])) {
                    File newFile = new File(des + "/" + files[i].getName());
                    File oldFile = files[i];
                    FileOutputStream fos = null;
                    FileInputStream fis = null;
                    try {
                        // 文件流读取方式
                        fos = new FileOutputStream(newFile);
                        fis = new FileInputStream(oldFile);
                        byte[] buffer = new byte[1024];
                        int nReadSize = 0;
                        while ((nReadSize = fis.read(buffer)) > 0) {
                            fos.write(buffer, 0, nReadSize);
                        }
                        fis.close();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An IO failure aborts the whole copy and returns false, leaving a partial
                        // set in des.
                        return result;
                    } finally {
                        try {
                            if (fis != null) fis.close();
                            if (fos != null) fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        result = true;
        return result;
    }

    /**
     * Deletes plain files, not subdirectories, ending with any listed suffix; the break stops at
     * the first matching suffix so each file is deleted once. Delete results are not checked.
     */
    private void deleteFilesByExtension(String des, String[] extensions) {
        File file = new File(des);
        if (!file.exists() || !file.isDirectory()) {
            return;
        }
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            for (int j = 0; j < extensions.length; j++) {
                if (files[i].getName().endsWith(extensions[j])
                        && files[i].isFile()) {
                    files[i].delete();
                    break;
                }
            }
        }

    }

    /**
     * Extracts .png and .jar entries under resPath and .so entries under nativePath, keeping each
     * entry's relative path; other entries are skipped. Returns true after the last entry, false
     * on any IOException.
     */
    private boolean unzipArchive(File file, String resPath, String nativePath) {
        File firstResFile = new File(resPath);
        File secondResFile = new File(nativePath);
        if (!firstResFile.exists()) {
            firstResFile.mkdirs();
        }
        if (!secondResFile.exists()) {
            secondResFile.mkdirs();
        }
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            ZipFile zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            ZipEntry entry = null;
            String entryName = null;
            int nReadSize = 0;
            String path = null;
            File tempFile = null;
            while (entries.hasMoreElements()) {
                entry = entries.nextElement();
                entryName = entry.getName();
                // 确定文件存储的目标目录
                path = null;

                if (entryName.endsWith(".png") || entryName.endsWith(".jar")) { // jar
                    // 资源
                    path = resPath;
                } else if (entryName.endsWith(".so")) {// native库
                    path = nativePath;
                }

                if (path != null) {
                    in = zipFile.getInputStream(entry);
                    // 解压文件
                    path = path + "/" + entryName;
                    // Parent of the target is created first, e.g. entry "arm/a.so" needs
                    // nativePath + "/arm".
                    tempFile = new File(path.substring(0, path.lastIndexOf('/')));
                    if (!tempFile.exists()) {
                        tempFile.mkdirs();
                    }
                    tempFile = new File(path);
                    if (!tempFile.isDirectory()) {
                        fos = new FileOutputStream(path);
                        byte[] buffer = new byte[1024];
                        while ((nReadSize = in.read(buffer)) > 0) {
                            fos.write(buffer, 0, nReadSize);
                        }

                        in.close();
                        fos.close();
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断导航引擎是否初始化成功
     *
     * @return true 引擎初始化成功 false 引擎初始化失败
     */
    public static boolean isNaviInited() {
        return BaiduNaviSDKProxy.isNaviInited();
    }

    public static boolean isNaviSoLoaded() {
        return BaiduNaviSDKProxy.isNaviSoLoadSuccess();
    }

    /**
     * @param context       Activity实例
     * @param nodes         算路节点
     * @param calType       算路方式
     * @param showCustomUI  传给导航SDK的界面标志
     * @param routePlanModel 路径规划监听
     */
    public boolean launchNavigator(final Activity context, List<BNRoutePlanNode> nodes, int calType, boolean showCustomUI, final RoutePlanListener routePlanModel) {

        // 注册路径规划监听（4：路径规划回调）
        BNaviCommonModuleController.getInstance().registerCallbackInterface(4, routePlanModel);
        // The route plan listener takes slot 4 before launch so planning events reach it; the
        // SDK's launch result is returned unchanged.
        return BaiduNaviSDKProxy.launchNavigator(context, nodes, calType, showCustomUI);
    }

    /**
     * 将初始化时设置的监听置空，并反初始化导航SDK
     */
    public void uninit() {
        // Cleared before uninit so callbacks arriving during teardown are not forwarded to the
        // caller.
        initListener = null;
        BaiduNaviSDKProxy.uninit();
    }

    // 初始化导航发生错误(资源失败)后清空数据
    private void handleInitFailure() {
        // The current flag is cleared only when a listener is set; cleanup(false) removes slot 3
        // but leaves TTS slots 1 and 2 registered.
        if (initListener != null) {
            initListener.onFailure();
            PackageUtil.setCurResFlag(false);
        }
        cleanup(false);
    }

    // 初始化导航成功后处理数据
    private void handleInitSuccess() {
        // Without a listener only cleanup runs: the current set is not marked valid and no backup
        // is made.
        if (initListener != null) {
            initListener.onSuccess();
            PackageUtil.setCurResFlag(true);
            if (!PackageUtil.getBakResFlag()) {
                deleteFilesByExtension(PackageUtil.getBakResPath(), allExtensions);
                if (copyFilesByExtension(PackageUtil.getCurResPath(), PackageUtil.getBakResPath(), resourceExtensions)
                        && copyFilesByExtension(PackageUtil.getNativeSoPath(), PackageUtil.getBakResPath(), soExtensions)) {
                    // Marked valid only if both the resource and .so copies succeeded, so a
                    // partial copy leaves it unmarked and a later success tries again.
                    PackageUtil.setBakResFlag(true);
                }
            }
        }
        cleanup(true);
    }

    /**
     * Always calls PackageUtil.unInit and removes the init callback in slot 3; removeAll also
     * drops TTS slots 1 and 2, and route plan slot 4 is never touched here.
     */
    private void cleanup(boolean removeAll) {
        // 销毁
        PackageUtil.unInit();
        // 去除内部注册回调
        BNaviCommonModuleController.getInstance().unregisterCallbackInterface(3);
        if (removeAll) {
            BNaviCommonModuleController.getInstance().unregisterCallbackInterface(1);
            BNaviCommonModuleController.getInstance().unregisterCallbackInterface(2);
        }
    }
}
