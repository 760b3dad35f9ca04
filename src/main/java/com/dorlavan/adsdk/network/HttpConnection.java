/*
 * Runs a POST request described by an HttpRequest, streams the response body into a DataListener
 * and reports the outcome to an HttpCallback on the main thread. When started on the main thread
 * the work goes to NetUtil's shared pool; on any other thread execute() runs inline on the
 * caller's thread. Each failure (no network, non-2xx status, IO or other exception) passes through
 * retryOrDeliverError. That method uses up one retry and reposts dispatch() to the main looper
 * after retryDelayMillis. Once retries run out it delivers the error with a null result. The
 * handler's onEnd is reached from several paths, so one attempt can call it more than once.
 */
package com.dorlavan.adsdk.network;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dorlavan.adsdk.error.AdError;
import com.dorlavan.adsdk.util.Logger;
import com.dorlavan.adsdk.util.NetUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public class HttpConnection {
   /**
    * Milliseconds, applied to both the connect timeout and the read timeout.
    */
   public int timeout = 15000;
   private boolean cancelled = false;
   public HttpCallback listener;
   public HttpRequest request;
   /**
    * shouldRetry decrements before testing, so with 3 the request runs at most three times: the
    * failures leave 2 (retry), 1 (retry), then 0, which delivers the error.
    */
   public int retryCount = 3;
   public int retryDelayMillis = 3000;
   /**
    * Receives the streamed bytes. On success it also supplies the error and data passed to the
    * listener.
    */
   public DataListener handler;

   public boolean isCancelled() {
      return this.cancelled;
   }

   private void disableKeepAlive() {
      // The system property affects every HttpURLConnection in the process, and it is set only on
      // API levels below 8.
      if(Build.VERSION.SDK_INT < 8) {
         System.setProperty("http.keepAlive", "false");
      }

   }

   public HttpConnection(HttpRequest request, DataListener handler) {
      this.request = request;
      this.handler = handler;
   }

   public void start() {
      this.disableKeepAlive();
      this.dispatch();
   }

   /**
    * Called by start and by every retry. Retries are posted to the main looper, so they always
    * reach the pool through startFromUi.
    */
   private void dispatch() {
      Looper main = Looper.getMainLooper();
      if(Looper.myLooper() == main) {
         this.startFromUi();
      } else {
         this.execute();
      }

   }

   public void startFromUi() {
      Looper main = Looper.getMainLooper();
      // Throws if called off the main thread, which keeps this entry point from blocking on the
      // network inline.
      if(Looper.myLooper() != main) {
         throw new RuntimeException("This thread(non_ui) forbids invoke.");
      } else {
         this.submitToPool();
      }
   }

   private void submitToPool() {
      ExecutorService pool = NetUtil.getThreadPool();
      pool.submit(new Runnable() {
         public void run() {
            // Catches what escapes execute outside its own try block, for example from the network
            // check, so the caller still gets a retry or an error callback.
            try {
               HttpConnection.this.execute();
            } catch (Exception e) {
               Logger.logException(e);
               HttpConnection.this.onUnknownError();
            }

         }
      });
   }

   /**
    * Must run off the main thread. The network check and cancel check come before any connection
    * is opened. A non-2xx status goes to the retry path without reading the body.
    */
   public void execute() {
      Looper mainLooper = Looper.getMainLooper();
      if(Looper.myLooper() == mainLooper) {
         throw new RuntimeException("This thread(ui) forbids invoke.");
      } else if(!NetUtil.isNetworkAvailable()) {
         this.onNetUnavailable();
      } else if(this.isCancelled()) {
         this.onCancel();
      } else {
         try {
            HttpURLConnection connection = this.openConnection();
            this.addHeaders(connection);
            this.writeBody(connection);
            Logger.logTagged("ADHttpConnection", "------------------------ connection starting -- " + Logger.toLogString(this.request));
            // Must come after writeBody, because HttpURLConnection sends the request here and
            // rejects output once the response has been read.
            int code = connection.getResponseCode();
            AdError error = this.checkStatus(code);
            if(error != null) {
               Logger.logTagged("ADHttpConnection", "error " + error.description);
               this.retryOrDeliverError(error);
            } else if(this.isCancelled()) {
               this.onCancel();
            } else {
               this.readResponse(connection);
               this.handler.onSuccess();
               this.onSuccess();
            }
         } catch (IOException e) {
            Logger.logException(e);
            this.onNetworkError();
         } catch (Exception e) {
            Logger.logException(e);
            this.onUnknownError();
         } finally {
            // Runs after every outcome inside the try, including after a retry was scheduled, so
            // the handler gets another onEnd.
            this.notifyComplete();
         }
      }

   }

   /**
    * When NetUtil reports a mobile proxy, the connection goes through NetUtil.openConnection and
    * so through the system default proxy. Both paths always use POST, no caching, and input and
    * output enabled.
    */
   private HttpURLConnection openConnection() throws Exception {
      URL url = new URL(this.request.getUrl());
      boolean isProxy = NetUtil.isMobileProxy();
      Object conn = null;
      if(isProxy) {
         conn = (HttpURLConnection)NetUtil.openConnection(url);
      } else {
         conn = (HttpURLConnection)url.openConnection();
      }

      ((HttpURLConnection)conn).setRequestMethod("POST");
      ((HttpURLConnection)conn).setConnectTimeout(this.timeout);
      ((HttpURLConnection)conn).setReadTimeout(this.timeout);
      ((HttpURLConnection)conn).setUseCaches(false);
      ((HttpURLConnection)conn).setDoInput(true);
      ((HttpURLConnection)conn).setDoOutput(true);
      return (HttpURLConnection)conn;
   }

   private void writeBody(HttpURLConnection conn) throws IOException {
      OutputStream os = conn.getOutputStream();
      // Sends the whole body in one write. The OutputStream is not closed here.
      os.write(this.request.getBody());
      os.flush();
   }

   private void addHeaders(HttpURLConnection conn) {
      // Values go through String.valueOf, so a null value is sent as the text "null".
      // addRequestProperty appends values and does not replace earlier ones.
      HashMap headers = this.request.getHeaders();
      if(headers != null) {
         Iterator keys = headers.keySet().iterator();

         while(keys.hasNext()) {
            String key = (String)keys.next();
            Object value = headers.get(key);
            conn.addRequestProperty(key, String.valueOf(value));
         }
      }

   }

   private AdError checkStatus(int statusCode) {
      AdError error = null;
      // Only 200–299 passes. For example, 204 returns null, while 304 or 500 yields error code -2
      // with the status in the message.
      if(statusCode < 200 || statusCode >= 300) {
         error = AdError.create(-2, "http status code " + statusCode);
      }

      return error;
   }

   /**
    * Reads in 512-byte chunks into one reused buffer, so onData must copy the bytes it keeps
    * before returning. Cancellation is checked after each chunk, and the connection is
    * disconnected only on end of stream.
    */
   private boolean readResponse(HttpURLConnection conn) throws IOException {
      boolean isSuccess = false;
      Logger.logTagged("ADHttpConnection", "executeThread read data in thread id " + Thread.currentThread().getId());
      this.handler.onStart();
      byte[] buff = new byte[512];
      InputStream in = conn.getInputStream();

      while(true) {
         int cnt = in.read(buff);
         if(cnt == -1) {
            isSuccess = true;
            this.handler.onEnd();
            this.disconnect(conn);
            break;
         }

         this.handler.onData(buff, cnt);
         if(this.isCancelled()) {
            isSuccess = false;
            this.onCancel();
            break;
         }
      }

      return isSuccess;
   }

   private void disconnect(HttpURLConnection conn) {
      try {
         if(conn != null) {
            conn.disconnect();
         }
      } catch (Exception e) {
         Logger.logException(e);
      }

   }

   private void notifyComplete() {
      if(this.handler != null) {
         this.handler.onEnd();
      }

   }

   public void deliverResult(AdError error, Object result) {
      if(this.listener != null) {
         final HttpCallback l = this.listener;
         final Object r = result;
         final AdError e = error;
         // A new main-looper Handler makes the callback run on the main thread, whichever thread
         // finished the request.
         Handler uiThread = new Handler(Looper.getMainLooper());
         uiThread.post(new Runnable() {
            public void run() {
               Logger.logTagged("ADHttpConnection", "------------ connection finished -- \n" + Logger.toLogString(HttpConnection.this.request) + Logger.toLogString(HttpConnection.this.handler));
               l.onFinished(HttpConnection.this, e, r);
            }
         });
      } else {
         Logger.logTagged("ADHttpConnection", "------------ connection finished (no callback) -- \n" + Logger.toLogString(this.request) + Logger.toLogString(this.handler));
      }

   }

   public void onSuccess() {
      this.notifyComplete();
      // The error and the data both come from the handler, so a request with a 2xx status can
      // still report an application-level error.
      this.deliverResult(this.handler.getError(), this.handler.getData());
   }

   public void onNetUnavailable() {
      // Code -1 marks no connectivity. It counts against retryCount like any other failure.
      AdError error = AdError.create(-1, "Net not available");
      this.retryOrDeliverError(error);
   }

   public void onNetworkError() {
      this.failWithMessage("network error");
   }

   public void failWithMessage(String message) {
      Logger.logTagged("ADHttpConnection", "on net error");
      AdError error = AdError.create(-2, message);
      this.retryOrDeliverError(error);
   }

   public void onUnknownError() {
      // Code -2147483648 is Integer.MIN_VALUE, used for errors that are neither network nor status
      // failures.
      AdError error = AdError.create(-2147483648, "unknow error");
      this.retryOrDeliverError(error);
   }

   public void onCancel() {
      this.notifyComplete();
   }

   public boolean shouldRetry() {
      // Changes state on every call, so each call uses up one attempt whether or not a retry
      // follows.
      --this.retryCount;
      return this.retryCount > 0;
   }

   public void retryOrDeliverError(final AdError error) {
      this.notifyComplete();
      if(this.shouldRetry()) {
         Logger.logTagged("ADHttpConnection", "should retry to execute");
         // Posting to the main looper means dispatch sees the main thread and submits the retry to
         // the pool rather than sleeping on a worker.
         Handler uiThread = new Handler(Looper.getMainLooper());
         uiThread.postDelayed(new Runnable() {
            public void run() {
               Logger.logTagged("ADHttpConnection", "retry connection " + HttpConnection.this.retryCount);
               HttpConnection.this.dispatch();
            }
         }, (long)this.retryDelayMillis);
      } else {
         Logger.logTagged("ADHttpConnection", "on call back error = " + error.toString());
         this.deliverResult(error, (Object)null);
      }

   }
}
