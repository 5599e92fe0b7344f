/*
 * Shares one fingerprint authentication request among many screens by fanning each system callback
 * out to every registered FingerPrintResult. init decides support: it needs detected hardware and
 * at least one enrolled fingerprint, then starts authenticate with a shared CancellationSignal.
 * Otherwise it sends an error straight to the listeners registered at that moment. Success goes to
 * success, error code 7 goes to error, and every other error, help hint or rejected finger goes to
 * retry. cancelCallback stops the request and clears the signal, so a later init creates a fresh
 * manager and signal and authenticates again.
 */
package com.caltario.baselibrary.finger;

import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 指纹验证辅助类
 * 用于多页面指纹验证回调
 */
public class FingerPrintManager {

    private FingerprintManagerCompat mFingerprintManagerCompat;
    /**
     * Created in init together with the compat manager and cleared by cancelCallback. A null value
     * makes the next init rebuild both, which is what lets authentication restart after a cancel.
     */
    private CancellationSignal mCancellationSignal;
    // 指纹回调集合(可指定回调更新效果)
    /** Copied on write, so a listener may unregister from inside its own callback. */
    private List<FingerPrintResult> fingerPrintResults = new CopyOnWriteArrayList<>();
    //是否支持指纹
    private boolean supportFingerprint;

    /**
     * 单例对象
     */
    public static FingerPrintManager getInstance(){
        // Lazily created through the holder class on first access, giving one instance per
        // process.
        return FingerPrintManagerHolder.INSTANCE;
    }

    public static class FingerPrintManagerHolder{
        private static final FingerPrintManager INSTANCE = new FingerPrintManager();
    }

    /**
     * 取消指纹查询
     */
    public boolean cancelCallback() {
        // Returns true only when a live, not yet cancelled signal was cancelled by this call. A
        // second call returns false because the field has been nulled.
        if(mCancellationSignal != null && !mCancellationSignal.isCanceled()){
            mCancellationSignal.cancel();
            mCancellationSignal = null;
            return true;
        }
        return false;
    }

    public void init(Context context) {
        if (context == null) {
            throw new RuntimeException("FingerPrintManager.init()参数Context或者FingerPrintResult为null");
        }
        // Reset first, so the flag stays false on the unsupported path and becomes true only after
        // both hardware and enrolled fingerprints are confirmed.
        setSupportFingerprint(false);

        // Existing objects are reused only when both are present. After cancelCallback the signal
        // is null, so both are created anew.
        if(mFingerprintManagerCompat == null || mCancellationSignal == null){
            mFingerprintManagerCompat = FingerprintManagerCompat.from(context);
            mCancellationSignal = new CancellationSignal();
        }

        if (mFingerprintManagerCompat.isHardwareDetected()
                && mFingerprintManagerCompat.hasEnrolledFingerprints()) {

            setSupportFingerprint(true);
                // Passes no crypto object, flags 0 and a null handler. The shared signal is what
                // ties this request to cancelCallback.
                mFingerprintManagerCompat.authenticate(null, 0, mCancellationSignal,
                        new FingerprintManagerCompat.AuthenticationCallback() {


                            @Override
                            public void onAuthenticationError(int errMsgId,
                                                              CharSequence errString) {
                                super.onAuthenticationError(errMsgId, errString);
                                // Only code 7 reaches listeners as error. Every other code is sent
                                // as retry with the same code and text.
                                if (errMsgId == 7) {
                                    Iterator<FingerPrintResult> iterator = fingerPrintResults.iterator();
                                    while (iterator.hasNext()){
                                        FingerPrintResult fingerPrintResult = iterator.next();
                                        fingerPrintResult.error(errMsgId, errString);
                                    }
                                }else{
                                    Iterator<FingerPrintResult> iterator = fingerPrintResults.iterator();
                                    while (iterator.hasNext()){
                                        FingerPrintResult fingerPrintResult = iterator.next();
                                        fingerPrintResult.retry(errMsgId,errString);
                                    }
                                }
                            }

                            @Override
                            public void onAuthenticationHelp(int helpMsgId,
                                                             CharSequence helpString) {
                                // Help hints are passed on as retry with their own code and text.
                                super.onAuthenticationHelp(helpMsgId, helpString);
                                Iterator<FingerPrintResult> iterator = fingerPrintResults.iterator();
                                while (iterator.hasNext()){
                                    FingerPrintResult fingerPrintResult = iterator.next();
                                    fingerPrintResult.retry(helpMsgId, helpString);
                                }
                            }

                            @Override
                            public void onAuthenticationSucceeded(
                                    FingerprintManagerCompat.AuthenticationResult result) {
                                super.onAuthenticationSucceeded(result);
                                Iterator<FingerPrintResult> iterator = fingerPrintResults.iterator();
                                while (iterator.hasNext()){
                                    FingerPrintResult fingerPrintResult = iterator.next();
                                    fingerPrintResult.success();
                                }
                            }

                            @Override
                            public void onAuthenticationFailed() {
                                // A rejected finger carries no code, so listeners receive retry
                                // with 0 and a fixed message.
                                super.onAuthenticationFailed();
                                Iterator<FingerPrintResult> iterator = fingerPrintResults.iterator();
                                while (iterator.hasNext()){
                                    FingerPrintResult fingerPrintResult = iterator.next();
                                    fingerPrintResult.retry(0, "验证失败");
                                }
                            }
                        }, null);
        }else {
            // Only listeners registered before init is called receive this error, with code -1.
            for (FingerPrintResult fingerPrintResult: fingerPrintResults) {
                fingerPrintResult.error(-1, "硬件设备不支持指纹认证");
            }
        }
    }

    public synchronized void registerListener(FingerPrintResult fingerPrintResult) {
        // The contains check, which compares with equals, keeps a listener from being added twice,
        // so it receives each callback once. Synchronization makes the check and the add a single
        // step against concurrent registration.
        if(!fingerPrintResults.contains(fingerPrintResult)){
            fingerPrintResults.add(fingerPrintResult);
        }
    }

    public synchronized void unRegisterListener(FingerPrintResult fingerPrintResult) {
        // Removing a listener that was never registered leaves the list unchanged.
        fingerPrintResults.remove(fingerPrintResult);
    }

    /**
     * Reports the result of the latest init call and is false until init has run.
     */
    public boolean isSupportFingerprint() {
        return supportFingerprint;
    }

    public void setSupportFingerprint(boolean support){
        this.supportFingerprint = support;
    }

    /**
     * Callbacks arrive on whatever thread the fingerprint framework uses, and each registered
     * listener receives every event.
     */
    public interface FingerPrintResult{
        void success();
        void error(int errType, CharSequence errInfo);
        void retry(int helpType, CharSequence helpInfo);
    }
}
