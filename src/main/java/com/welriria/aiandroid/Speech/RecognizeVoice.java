/*
 * Wraps a speech SDK in static methods for dictation (with or without the SDK's dialog),
 * text-to-speech playback, text understanding, and recognition of a recorded audio file. init must
 * run first with an Activity, because it creates every engine object and the preferences store
 * that all other methods use without null checks. Dictation results arrive in pieces through two
 * listeners and are joined in tempText, then handed to the shared mCallback on the last piece.
 * Before each session, setParam and setVoiceParam reload engine settings from SharedPreferences,
 * so preference changes take effect on the next call. Understanding results go either to a
 * dispatcher or to a caller's callback, and failures surface as toasts and EventBus events.
 */
package com.welriria.aiandroid.Speech;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welriria.aiandroid.AIMessage.builder.ServiceMessage;
import com.welriria.aiandroid.MainApplication;
import com.welriria.aiandroid.R;
import com.welriria.aiandroid.listener.ValueCallback;
import com.welriria.aiandroid.listener.StateCallback;
import com.welriria.aiandroid.listener.ProgressCallback;
import com.welriria.aiandroid.activity.AIMessageActivity;
import com.welriria.aiandroid.adapter.VoiceChoiceAdapter;
import com.welriria.aiandroid.model.eventbusmodel.IflyRecognizeErrorModel;
import com.welriria.aiandroid.util.IflyRecognizedispatchUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Has no instance state: every field is static and shared by all callers, so a new startSpeech or
 * startVoice replaces the callback or handler of the previous one.
 */
public class RecognizeVoice {

    /**
     * Codes 1 to 3 are the message what values that destroy removes from the playback handler.
     */
    public static final int TTS_START_PLAY = 1;
    public static final int TTS_FAILED = 2;
    public static final int TTS_FINISH = 3;
    public static final int CALLING = 4;
    private static final String TAG = "===RecognizeVoice===";
    /**
     * Holds the Activity only weakly; because every method calls get() without a check, callers
     * must keep that Activity alive while using this class.
     */
    private static WeakReference<Activity> mContext = null;
    /**
     * Set by startSpeech and read by both recognition listeners; optional ProgressCallback and
     * StateCallback extensions are detected with instanceof.
     */
    private static ValueCallback<String> mCallback = null;
    private static ApkInstaller mInstaller;
    // 语音听写对象
    private static SpeechRecognizer mIat;
    // 语音合成对象
    private static SpeechSynthesizer mTts;
    // 语音听写UI
    private static RecognizerDialog mIatDialog;
    // 引擎类型
    private static String mEngineType = "cloud";
    // 语义理解对象
    private static SpeechUnderstander mSpeechUnderstander;
    private static InitListener mTextUdrInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "textUnderstanderListener init() code = " + code);
            if (code != 0) {
                showTip("初始化失败,错误码：" + code);
            }
        }
    };
    private static TextUnderstander mTextUnderstander;
    /**
     * Last SDK return code from startListening or understandText; zero means the request started.
     */
    private static int ret = 0;
    // 缓存进度
    private static int mPercentForBuffering = 0;
    // 播放进度
    private static int mPercentForPlaying = 0;
    // 参数设置
    private static SharedPreferences mSharedPreferences;
    /**
     * Playback handler passed to startVoice; being non-null is what enables the rotation start and
     * the completion logging in mTtsListener.
     */
    private static Handler ttsPlayHandle;
    /**
     * Drives the playback UI: onSpeakBegin starts the rotation, the progress callbacks toast both
     * percentages, and onCompleted stops it.
     */
    private static SynthesizerListener mTtsListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            showTip("开始播放");
            if (null != ttsPlayHandle) {
                // The cast requires the Activity given to init to be an AIMessageActivity,
                // otherwise it throws ClassCastException.
                AIMessageActivity activity = (AIMessageActivity) mContext.get();
                if (activity != null) {
                    activity.startRotate();
                }
            }
        }

        @Override
        public void onSpeakPaused() {
            showTip("暂停播放");
        }

        @Override
        public void onSpeakResumed() {
            showTip("继续播放");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
            mPercentForBuffering = percent;
            // Both percentages are shown together, so a buffer update of 40 while playback is at
            // 10 toasts 40 and 10 through the same format.
            showTip(String.format(getString(R.string.tts_toast_format),
                    mPercentForBuffering, mPercentForPlaying));
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
            mPercentForPlaying = percent;
            showTip(String.format(getString(R.string.tts_toast_format),
                    mPercentForBuffering, mPercentForPlaying));
        }

        @Override
        public void onCompleted(SpeechError error) {
            // Stopping the rotation before checking the error means the animation ends on success
            // and on failure alike.
            AIMessageActivity activity = (AIMessageActivity) mContext.get();
            if (activity != null) {
                activity.stopRotate();
            }
            if (error == null) {
                showTip("播放完成");
                if (null != ttsPlayHandle) {

                    MainApplication
                            .log("播放完成");
                }
            } else if (error != null) {
                showTip(error.getPlainDescription(true));
                if (null != ttsPlayHandle) {

                    MainApplication
                            .log("error" + error.getErrorCode());
                }
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
    //讯飞语音云TTS
    private static String voicer = "xiaowanzi";
    private static InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "InitListener init() code = " + code);
            if (code != 0) {
                showTip("初始化失败,错误码：" + code);
            }
        }
    };
    // 识别
    private static RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.e(TAG, "onVolumeChanged: " + volume, null);
            // Volume levels reach the caller only when the callback also implements
            // ProgressCallback.
            if (mCallback instanceof ProgressCallback) {
                ((ProgressCallback) mCallback).onProgress(volume);
            }
        }

        @Override
        public void onBeginOfSpeech() {
            Log.e(TAG, "onBeginOfSpeech: ", null);
        }

        @Override
        public void onEndOfSpeech() {
            Log.e(TAG, "onEndOfSpeech: ", null);
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            Log.e(TAG, "onResult: " + result.getResultString(), null);
            MainApplication
                    .log("isLast=====" + isLast);
            // onFinish fires for every partial result, not only the last, before the text is
            // appended by printResult.
            if (mCallback instanceof StateCallback) {
                ((StateCallback) mCallback).onFinish();
            }
            printResult(result, isLast);
        }

        @Override
        public void onError(SpeechError error) {
            Log.e(TAG, "onError: " + error.getErrorDescription(), null);
            showTip(error.getPlainDescription(true));
            // On error no text is delivered; a StateCallback is told through onStart instead.
            if (mCallback instanceof StateCallback) {
                ((StateCallback) mCallback).onStart();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            Log.e(TAG, "onEvent: ", null);
        }
    };
    /**
     * Accumulates partial dictation text until the last piece arrives; both recognition listeners
     * write into this one buffer.
     */
    private static String tempText = "";
    /**
     * Receives results from the dialog path of startSpeech and mirrors recognizerListener's
     * handling of results and errors.
     */
    private static RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            MainApplication
                    .log("isLast=====" + isLast);
            if (mCallback instanceof StateCallback) {
                ((StateCallback) mCallback).onFinish();
            }
            printResult(result, isLast);
        }

        @Override
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
            if (mCallback instanceof StateCallback) {
                ((StateCallback) mCallback).onStart();
            }
        }
    };
    /**
     * A plain strong reference set only when the two-argument startUnderstand starts a request;
     * destroy does not clear it.
     */
    private static ValueCallback<String> weakCallback;
    // 用HashMap存储听写结果
    private static HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    /**
     * 初始化Listener。
     */
    private static InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != 0) {
                showTip("初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * 设置用于管理的上下文
     *
     * @param context
     */
    public static void init(@NonNull Context context) {
        // The context must be an Activity or this cast throws.
        mContext = new WeakReference<Activity>((Activity) context);

//语音识别
        //使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(mContext.get()
                .getApplicationContext(), mInitListener);

//语音接口
        // 初始化合成对象
        mTts = SpeechSynthesizer.createSynthesizer(mContext.get()
                .getApplicationContext(), mTtsInitListener);
//语义理解
        mTextUnderstander = TextUnderstander.createTextUnderstander(mContext.get()
                .getApplicationContext(), mTextUdrInitListener);
// 使用语音识别器UI RecognizerDialog 对象
        mIatDialog = new RecognizerDialog(mContext.get(),
                mInitListener);

//参数设置
        mSharedPreferences = mContext.get()
                .getSharedPreferences("com.iflytek.setting",
                        Activity.MODE_PRIVATE);
//APK下载
        mInstaller = new ApkInstaller(mContext.get());
    }

    /**
     * Ends audio input for the current dictation session without cancelling it.
     */
    public static void stopListener() {
        mIat.stopListening();
    }

    /**
     * After destroy the field still points at the dead recognizer, so init must run again before
     * any further dictation.
     */
    public static void destoryListener() {
        mIat.cancel();
        mIat.destroy();
    }

    /**
     * Cancels the current dictation, so no result text is delivered to mCallback.
     */
    public static void cancel() {
        mIat.cancel();
        mIat.stopListening();
    }

    /**
     * Clears the handler and callback and destroys only the text understander; the recognizer and
     * synthesizer are released through destoryListener and destoryVoice.
     */
    public static void destroy() {
        mInstaller = null;
        if (null != ttsPlayHandle) {
            //防止leak
            removeMessage(ttsPlayHandle,2);
            removeMessage(ttsPlayHandle,3);
            removeMessage(ttsPlayHandle,1);
            ttsPlayHandle = null;
        }
        mCallback = null;
        mTextUnderstander.destroy();
    }

    private static void removeMessage(Handler handler, int messageId) {
        if (handler.hasMessages(messageId)) {
            handler.removeMessages(messageId);
        }
    }

    /**
     * Does not call setParam or set mCallback, so it reuses the parameters and callback from the
     * previous startSpeech.
     */
    public static void startListener() {
        mIat.startListening(recognizerListener);
    }

    /**
     * 功能描述：开始语音识别
     *
     * @param callback
     */
    public static void startSpeech(@NonNull ValueCallback<String> callback) {
        // Stored first so that either listener can deliver the final text into it.
        mCallback = callback;

        // Records an analytics event for this dictation start.
        FlowerCollector.onEvent(mContext.get().getApplicationContext(),
                "iat_recognize");

        // 设置参数
        setParam();
        // The dialog is shown only when the preference is true; a missing key means direct
        // listening.
        boolean isShowDialog = mSharedPreferences.getBoolean(
                getString(R.string.pref_key_iat_show), false);
        if (isShowDialog) {
            // 显示听写对话框
            mIatDialog.setListener(mRecognizerDialogListener);
            // Dismissing the dialog also calls onFinish, so a caller's state is reset even when
            // the user closes it without a result.
            mIatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (mCallback instanceof StateCallback) {
                        ((StateCallback) mCallback).onFinish();
                    }
                }
            });
            mIatDialog.show();
            showTip(getString(R.string.text_begin));
        } else {
            // 不显示听写对话框
            ret = mIat.startListening(recognizerListener);
            if (ret != 0) {
                showTip("听写失败,错误码：" + ret);
            } else {
                showTip(getString(R.string.text_begin));
            }
        }
    }

    /**
     * 功能描述：开始语音播报
     *
     * @param voiceString
     */
    public static void startVoice(String voiceString, Handler ttsPlayHandle) {
        // Resets the adapter's voice-change flag before each playback.
        VoiceChoiceAdapter.voiceChanged = false;
        RecognizeVoice.ttsPlayHandle = ttsPlayHandle;

        FlowerCollector.onEvent(mContext.get().getApplicationContext(),
                "tts_play");

        // 设置参数
        setVoiceParam();
        // setVoiceParam must run first so the voice, speed, pitch and volume come from the current
        // preferences.
        int code = mTts
                .startSpeaking(voiceString, mTtsListener);
        if (code != 0) {
            // 21001 is the only code sent to the installer prompt; any other non-zero code is
            // shown as a toast.
            if (code == 21001) {
                //未安装则跳转到提示安装页面
                mInstaller.install();
            } else {
                showTip("语音合成失败,错误码: " + code);
            }
        }
    }

    public static void stopVoice() {
        mTts.stopSpeaking();
    }

    public static void destoryVoice() {
        mTts.destroy();
    }

    /**
     * 功能描述：开始语义理解
     *
     * @param understandString
     */
    public static void startUnderstand(String understandString) {
        // Acts as a toggle: if a request is still running, this call only cancels it and the new
        // text is dropped, so a caller must call again to submit it.
        MainApplication
                .log("mTextUnderstander.isUnderstanding()==" + mTextUnderstander.isUnderstanding());
        if (mTextUnderstander.isUnderstanding()) {
            mTextUnderstander.cancel();
        } else {
            ret = mTextUnderstander.understandText(
                    understandString, new TextUnderstanderListener() {
                        @Override
                        public void onResult(UnderstanderResult result) {
                            if (null != result) {
                                final String text = result.getResultString();
                                // Results that are empty or contain the substring Exception are
                                // dropped without any notice.
                                if (!TextUtils.isEmpty(text) && !text.contains("Exception")) {
                                    // 分发结果
                                    ServiceMessage sm = new ServiceMessage(text);
                                    sm.other_msg = text;
                                    IflyRecognizedispatchUtils.getInstance()
                                            .dispatch(sm);
                                }
                            } else {
                                Log.d(TAG, "understander result:null");
                                showTip("识别结果不正确。");
                                // A null result is broadcast on the default EventBus so
                                // subscribers can react to the failure.
                                IflyRecognizeErrorModel iflyRecognizeErrorModel = new IflyRecognizeErrorModel("understander result:null");
                                EventBus.getDefault()
                                        .post(iflyRecognizeErrorModel);
                            }
                        }

                        @Override
                        public void onError(SpeechError error) {
                            showTip("onError Code：" + error.getErrorCode());
                            IflyRecognizeErrorModel iflyRecognizeErrorModel = new IflyRecognizeErrorModel("onError Code：" + error.getErrorCode());
                            EventBus.getDefault()
                                    .post(iflyRecognizeErrorModel);
                        }
                    });
            // Only the start code is checked here; results and errors arrive later through the
            // listener above.
            if (ret != 0) {
                showTip("语义理解失败,错误码:" + ret);
            }
        }
    }

    /**
     * 功能描述：开始语义理解
     *
     * @param understandString
     */
    public static void startUnderstand(String understandString, ValueCallback<String> callback) {
        // Same toggle as the one-argument form, but the result goes to the given callback instead
        // of the dispatcher.
        MainApplication
                .log("mTextUnderstander.isUnderstanding()==" + mTextUnderstander.isUnderstanding());
        if (mTextUnderstander.isUnderstanding()) {
            mTextUnderstander.cancel();

        } else {
            weakCallback = callback;

            ret = mTextUnderstander.understandText(
                    understandString, new TextUnderstanderListener() {
                        @Override
                        public void onResult(UnderstanderResult result) {
                            if (null != result) {
                                final String text = result.getResultString();
                                // Empty text or text containing Exception is dropped and the
                                // callback is not told.
                                if (!TextUtils.isEmpty(text) && !text.contains("Exception")) {
                                    // 回调结果
                                    if (weakCallback != null) {
                                        Log.e(TAG, "onResult: call", null);
                                        weakCallback.accept(text);
                                    }
                                }
                            } else {
                                Log.d(TAG, "understander result:null");
                                showTip("识别结果不正确。");
                                // A null result or an error reports onStart to the callback when
                                // it is a StateCallback.
                                if (weakCallback instanceof StateCallback) {
                                    ((StateCallback) weakCallback).onStart();
                                }
                            }
                        }

                        @Override
                        public void onError(SpeechError error) {
                            showTip("onError Code：" + error.getErrorCode());
                            if (weakCallback instanceof StateCallback) {
                                ((StateCallback) weakCallback).onStart();
                            }
                        }
                    });
            if (ret != 0) {
                showTip("语义理解失败,错误码:" + ret);
            }
        }
    }

    /**
     * 语音合成参数设置
     */
    private static void setVoiceParam() {
        // Reread on every playback so a voice picked in settings applies to the next startVoice;
        // xiaowanzi is the default.
        voicer = mSharedPreferences.getString("voice", "xiaowanzi");
        // 清空参数
        mTts.setParameter("params", null);
        // 根据合成引擎设置相应参数
        if (mEngineType.equals("cloud")) {
            mTts.setParameter("engine_type", "cloud");
            // 设置在线合成发音人
            mTts.setParameter("voice_name", voicer);
            //设置合成语速
            mTts.setParameter("speed", mSharedPreferences.getString("speed_preference", "50"));
            //设置合成音调
            mTts.setParameter("pitch", mSharedPreferences.getString("pitch_preference", "50"));
            //设置合成音量
            mTts.setParameter("volume", mSharedPreferences.getString("volume_preference", "50"));
        } else {
            mTts.setParameter("engine_type", "local");
            // 设置本地合成发音人为空
            mTts.setParameter("voice_name", "");
        }
        //设置播放器音频流类型
        mTts.setParameter("stream_type", mSharedPreferences.getString("stream_preference", "3"));
        // 设置播放合成音频打断音乐播放
        mTts.setParameter("request_audio_focus", "true");

        // 设置音频保存格式和路径
        mTts.setParameter("audio_format", "wav");
        // Every playback writes to the same file under external storage, replacing the previous
        // recording.
        mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }

    /**
     * Uses the Activity from init, so it throws once that Activity has been collected.
     */
    static String getString(int resId) {
        return mContext.get().getString(resId);
    }

    /**
     * 听写参数设置
     */
    static void setParam() {
        // 清空参数
        mIat.setParameter("params", null);

        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        // Any value except en_us is sent as the accent under zh_cn; for example the default
        // mandarin gives language zh_cn with accent mandarin, while en_us sets no accent.
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "60000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "60000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "0");

        // 设置音频保存格式和路径
        mIat.setParameter("audio_format", "wav");
        // Each dictation session overwrites the same iat.wav file under external storage.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }


    // 拼接分段结果，最后一段时回调完整文本
    private static void printResult(RecognizerResult results, boolean isLast) {
        // The SDK's JSON result string is parsed into plain text before it is appended.
        String text = JsonParser.parseIatResult(results.getResultString());

        // Pieces that are empty or the literal null are skipped; for example the pieces 今天, 天气 and
        // an empty last piece give 今天天气.
        if (text != null && !text.equals("") && !text.equals("null")) {
            tempText += text;
        }
        if (isLast) {
            if (tempText != null && !tempText.equals("")) {
                // Delivery needs the mCallback set by startSpeech; when every piece was empty, no
                // callback fires at all.
                mCallback.accept(tempText);
                // Cleared after delivery so the next session starts from an empty buffer.
                tempText = "";
            }
        }
    }

    /**
     * Unlike the two-argument form, delivers each parsed result at once and empties tempText
     * whether or not text was found.
     */
    private static void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        if (text != null && !text.equals("")) {
            mCallback.accept(text);
        }
        tempText = "";
        Log.e(TAG, "printResult: " + text, null);
    }

    /**
     * 语音文件录制识别
     *
     * @param path
     */
    public static void startRecongWithLocalVoice(String path) {
        // 设置参数
        setParam();
        mIat.setParameter("audio_source", "-1");
        // Results go through recognizerListener to whichever mCallback the last startSpeech
        // stored, because this method sets no callback.
        int code = mIat.startListening(recognizerListener);
        if (code != 0) {
            showTip("识别失败,错误码：" + code);
        } else {
            byte[] audioData = null;
            try {
                audioData = readFileByteWithPath(path);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (null != audioData) {
                // 一次写入音频文件数据
                mIat.writeAudio(audioData, 0, audioData.length);
                mIat.stopListening();
            } else {
                // Cancelling when the file cannot be read keeps the session from waiting for audio
                // that will never come.
                mIat.cancel();
                showTip("合成失败");
            }
        }
    }

    private static byte[] readFileByteWithPath(String path) throws IOException {
        File file = new File(path);
        FileInputStream inputStream = new FileInputStream(file);
        try {
            // The buffer is sized from the file length cast to int.
            byte[] data = new byte[(int) file.length()];
            inputStream.read(data);
            return data;
        } finally {
            // The stream is closed in finally even when reading throws.
            inputStream.close();
        }
    }

    /**
     * 功能描述：创建提示
     *
     * @param text
     */
    private static void showTip(final String text) {
        // Uses the application context so toasts can be shown from SDK listener callbacks.
        Toast.makeText(mContext.get().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
