/*
 * Runs one HTTP or HTTPS request as a BackgroundTask and keeps its result both in plain fields and
 * in atomic mirrors. open builds and configures the connection and resets all result state; send
 * then calls start, and doWork writes any request body, follows redirects itself and buffers the
 * whole response in memory. The cancelled flag is checked before each network step and between
 * read chunks. open must come before send, because doWork uses the connection it created.
 */
package com.ixdero.horseracing;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

class HttpRequest extends BackgroundTask {
   /**
    * Atomic copies of the response body, status code and bytes read, plus completion and cancel
    * flags; open resets them together with the plain fields below.
    */
   private final AtomicReference result2;
   private final AtomicInteger statusCode;
   private final AtomicInteger progress;
   private final AtomicBoolean done;
   private final AtomicBoolean cancelled;
   HttpURLConnection connection;
   String requestBody;
   String requestCharset;
   String responseBody;
   int responseCode;
   int bytesReceived;

    HttpRequest() {
      this.result2 = new AtomicReference("");
      this.statusCode = new AtomicInteger(-1);
      this.progress = new AtomicInteger(0);
      this.done = new AtomicBoolean(false);
      this.cancelled = new AtomicBoolean(false);
   }

   /**
    * Any exception here, including the null and protocol checks, is swallowed, so connection may
    * stay unset or keep an earlier one; a non-positive timeout becomes 30000 ms for both connect
    * and read.
    */
   void open(String method, String url, int timeout) {
      try {
         if(method == null || url == null) {
            throw new IllegalArgumentException("Method and URL cannot be null");
         }

         if(timeout <= 0) {
            timeout = 30000;
         }

         URL target = DeviceServices.serverUrl(url);
         String protocol = target.getProtocol().toLowerCase();
         if(!protocol.equals("http") && !protocol.equals("https")) {
            throw new IllegalArgumentException("Only HTTP and HTTPS protocols are supported");
         }

         this.connection = (HttpURLConnection)target.openConnection();
         this.connection.setRequestMethod(method);
         this.connection.setConnectTimeout(timeout);
         this.connection.setReadTimeout(timeout);
         this.connection.setRequestProperty("User-Agent", "BBHttpRequest/1.0");
         this.connection.setRequestProperty("Accept", "*/*");
         this.connection.setRequestProperty("Connection", "close");
         // Automatic redirects are off so doWork can follow them and switch each hop to GET.
         this.connection.setInstanceFollowRedirects(false);
      } catch (Exception e) {
         // an invalid request is ignored; the state below is reset regardless
      }

      this.responseBody = "";
      this.responseCode = -1;
      this.bytesReceived = 0;
      this.result2.set("");
      this.statusCode.set(-1);
      this.progress.set(0);
      this.done.set(false);
      this.cancelled.set(false);
   }

   String getResponseBody() {
      return this.responseBody;
   }

   /**
    * Body and charset apply to a single request and are cleared before start.
    */
   void send() {
      this.requestBody = null;
      this.requestCharset = null;
      this.start();
   }

   @Override
   void doWork() {
      InputStream input = null;
      OutputStream output = null;
      HttpURLConnection current = null;

      try {
         if(this.cancelled.get()) {
            return;
         }

         // A body is written only when non-empty; without a charset it is encoded as UTF-8, and
         // that same charset name goes into the Content-Type header.
         if(this.requestBody != null && !this.requestBody.isEmpty()) {
            String charset = this.requestCharset;
            if(charset == null) {
               charset = "UTF-8";
            }

            byte[] body = this.requestBody.getBytes(charset);
            // 52428800 bytes is 50 × 1024 × 1024; a larger body ends the run without sending,
            // leaving done false.
            if(body.length > 52428800) {
               return;
            }

            this.connection.setDoOutput(true);
            this.connection.setFixedLengthStreamingMode(body.length);
            this.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            output = this.connection.getOutputStream();
            output.write(body, 0, body.length);
            output.flush();
         }

         current = this.connection;

         // redirects are followed by hand, at most five times
         for(int i = 0; i < 5; ++i) {
            if(this.cancelled.get()) {
               return;
            }

            // Any code outside 300–399, or a 3xx without Location, ends the loop; after five hops
            // the last response is kept even if it is still a redirect.
            int code = current.getResponseCode();
            if(code < 300 || code >= 400) {
               break;
            }

            String location = current.getHeaderField("Location");
            if(location == null) {
               break;
            }

            current.disconnect();
            // Location may be relative and is resolved against the current URL; each hop is a new
            // GET with the original timeouts and writes no body.
            current = (HttpURLConnection)(new URL(current.getURL(), location)).openConnection();
            current.setRequestMethod("GET");
            current.setConnectTimeout(this.connection.getConnectTimeout());
            current.setReadTimeout(this.connection.getReadTimeout());
            current.setInstanceFollowRedirects(false);
         }

         this.responseCode = current.getResponseCode();
         this.statusCode.set(this.responseCode);

         try {
            // Error statuses make getInputStream throw, so the error stream is read instead; with
            // none, the run ends with responseCode set but no body.
            input = current.getInputStream();
         } catch (IOException e) {
            input = current.getErrorStream();
            if(input == null) {
               return;
            }
         }

         ByteArrayOutputStream buffer = new ByteArrayOutputStream();
         byte[] chunk = new byte[8192];
         int total = 0;

         while(!this.cancelled.get()) {
            int read = input.read(chunk);
            if(read < 0) {
               break;
            }

            total += read;
            // The total is checked before buffering, so a response over 50 MiB is dropped entirely
            // and done stays false.
            if(total > 52428800) {
               return;
            }

            buffer.write(chunk, 0, read);
            this.bytesReceived = total;
            this.progress.set(total);
         }

         if(!this.cancelled.get()) {
            // The body is decoded as UTF-8 whatever charset the server declared.
            this.responseBody = new String(buffer.toByteArray(), "UTF-8");
            this.result2.set(this.responseBody);
            this.done.set(true);
         }
      } catch (Exception e) {
         // Only the plain fields are reset here; the atomic mirrors keep whatever was last set,
         // such as statusCode.
         if(!this.cancelled.get()) {
            this.responseCode = -1;
            this.responseBody = "";
            this.bytesReceived = 0;
         }
      } finally {
         this.closeQuietly(input);
         this.closeQuietly(output);
         // Both the original connection and the final redirect target are closed; the identity
         // check avoids disconnecting one object twice.
         if(this.connection != null) {
            this.connection.disconnect();
         }
         if(current != null && current != this.connection) {
            current.disconnect();
         }
      }
   }

   private void closeQuietly(Closeable closeable) {
      if(closeable != null) {
         try {
            closeable.close();
         } catch (IOException e) {
            ;
         }

      }
   }
}
