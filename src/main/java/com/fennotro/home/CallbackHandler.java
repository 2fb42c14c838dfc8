/*
 * Serves as one callback object for several unrelated libraries, and the three untyped fields mean
 * different things depending on which methods a caller uses. For PayU checkout, payload is the
 * HMAC key, extra is the salt and target is the ServiceConfirm activity. For jsoup traversal, each
 * node is forwarded with extra cast to org.jsoup.internal.d and target cast to org.jsoup.nodes.g.
 * For the gRPC listener methods, work is posted to the executor e of the io.grpc.internal.v held
 * in target. The name-and-types constructor sets up the reflective calls on an SSLSocket, and the
 * indicator methods treat payload as draw data or as a nested handler.
 */
package com.fennotro.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.payu.base.models.ErrorResponse;
import com.payu.ui.model.listeners.PayUCheckoutProListener;
import com.payu.ui.model.listeners.PayUHashGenerationListener;
import com.fennotro.data.AppUtils;
import com.rd.PageIndicatorView;

import in.pay1wallet.R;

import io.grpc.Status;
import io.grpc.a1;
import io.grpc.internal.ClientStreamListener;
import io.grpc.internal.i1;
import io.grpc.k1;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLSocket;

public class CallbackHandler
    implements PayUCheckoutProListener,
        io.grpc.internal.x,
        org.jsoup.select.v {
  /**
   * Holds the HMAC key string, the reflective method name, a com.rd.draw.data.a, or a
   * CallbackHandler, depending on the constructor and the methods used; each use casts it, so a
   * value of the wrong kind fails with ClassCastException.
   */
  public Object payload;

  /**
   * Holds the SHA-512 salt, the required return type for resolveMethod, or the
   * org.jsoup.internal.d passed to every render call.
   */
  public Object extra;
  /**
   * Holds the ServiceConfirm activity, the io.grpc.internal.v call, the org.jsoup.nodes.g passed
   * to render calls, the parameter-type array, or the PageIndicatorView.
   */
  public Object target;

  /**
   * Stores the arguments in the order payload, extra, target, with no checks, so a null only shows
   * up later when a method casts or dereferences it.
   */
  public CallbackHandler(Object onPaymentSuccessPayumoneyImplementation, Object status, Object context) {
    this.payload = onPaymentSuccessPayumoneyImplementation;
    extra = status;
    target = context;
  }

  // Only a public method declared on a public class can be called reflectively.
  public static Method findMethod(Class<?> c, String name, Class<?>[] args) {
    // Ends the upward walk, since getSuperclass returns null past Object or for an interface.
    if (c == null) return null;

    try {

      // For a non-public runtime class, such as a package-private socket implementation, the
      // lookup is retried on each superclass in turn until a public one is reached.
      if ((c.getModifiers() & Modifier.PUBLIC) == 0) return findMethod(c.getSuperclass(), name, args);

      // getMethod also finds inherited public methods, and it throws NoSuchMethodException when
      // nothing matches.
      Method result = c.getMethod(name, args);

      if ((result.getModifiers() & Modifier.PUBLIC) == 0) return null;

      return result;

    } catch (NoSuchMethodException e) {
      // A public class without the method gives null at once; superclasses are only tried for
      // classes that are not public.
      return null;
    }
  }

  @Override
  public void a(int depth, org.jsoup.nodes.p node) {
    // Compares the exact class, so a subclass of w is not rendered as text and falls through to
    // the later branches.
    if (node.getClass() == org.jsoup.nodes.w.class) {
      renderTextNode((org.jsoup.nodes.w) node, 0, depth);
    } else if (node instanceof org.jsoup.nodes.k) {
      renderElement(depth, (org.jsoup.nodes.k) node);
    } else {
      // Any node that is neither w nor k must be an o, or this cast throws ClassCastException.
      renderOtherNode((org.jsoup.nodes.o) node, depth);
    }
  }

  @Override
  public void b(a1 headers) {
      io.grpc.internal.v clientCallImpl = ((io.grpc.internal.v) target);
      io.perfmark.b.c();
      try {
        io.perfmark.b.a();
        io.perfmark.b.b();

        // The handler and the received a1 value are handed to the call's executor instead of being
        // processed on the calling thread.
        clientCallImpl.e.execute(
                new io.grpc.internal.r(this, headers));
      } catch (Throwable e) {
        try {
          io.perfmark.b.a_4.getClass();
        } catch (Throwable suppressed) {
          e.addSuppressed(suppressed);
        }
        throw e;
      }
      // The closing perfmark step also runs on the normal path, so it runs exactly once whether or
      // not posting fails.
      io.perfmark.b.a_4.getClass();
  }

  @Override
  public void c(int r, org.jsoup.nodes.p o) {
    if (o instanceof org.jsoup.nodes.k) renderElementEnd(r, (org.jsoup.nodes.k) o);
  }

  @Override
  public void d() {
      io.grpc.internal.v clientCallImpl2 = ((io.grpc.internal.v) target);
      // When the object reached through d_3.a_4 reports clientSendsOneMessage(), no task is posted
      // at all.
      if (clientCallImpl2.d_3.a_4.clientSendsOneMessage()) {
        return;
      }
      io.perfmark.b.c();
      try {
        io.perfmark.b.a();
        io.perfmark.b.b();

        clientCallImpl2.e.execute(
                new io.grpc.internal.t(this));
      } catch (Throwable e) {
        try {
          io.perfmark.b.a_4.getClass();
        } catch (Throwable suppressed) {
          e.addSuppressed(suppressed);
        }
        throw e;
      }
      io.perfmark.b.a_4.getClass();
  }

  /**
   * The depth argument is not used; the element renders itself through B with the shared extra and
   * target.
   */
  public void renderElement(int i, org.jsoup.nodes.k element) {
    element.B((org.jsoup.internal.d) extra, (org.jsoup.nodes.g) target);
  }

  public void renderOtherNode(org.jsoup.nodes.o node, int depth) {
    node.B((org.jsoup.internal.d) extra, (org.jsoup.nodes.g) target);
  }

  public void renderElementEnd(int i, org.jsoup.nodes.k element) {
    // Writes the element's closing part through b0; it is reached only from c.
    element.b0((org.jsoup.internal.d) extra, (org.jsoup.nodes.g) target);
  }

  @Override
  public void generateHash(HashMap valueMap, PayUHashGenerationListener hashGenerationListener) {
    // Both values are read as Strings, so a non-String value under either key throws
    // ClassCastException.
    String hashName = (String) valueMap.get("hashName");
    String hashData = (String) valueMap.get("hashString");
    String hashStatus;

    // TextUtils.isEmpty also treats null as empty, so a missing key returns without ever calling
    // the listener for that request.
    if (TextUtils.isEmpty(hashName) || TextUtils.isEmpty(hashData)) return;

    // The name "lookup_api_hash", in any letter case, takes HMAC-SHA1 keyed with payload; every
    // other name takes SHA-512 over hashString followed by the salt in extra.
    if (hashName.equalsIgnoreCase("lookup_api_hash")) {
      String key = (String) payload;
      try {
        // String.getBytes uses the platform default charset, which is UTF-8 on Android.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(keySpec);
        hashStatus = ServiceConfirm.bytesToHex(mac.doFinal(hashData.getBytes()));
      } catch (Exception e) {
        e.printStackTrace();
        // A failure here sends null as the hash, while a failure in the SHA-512 branch sends an
        // empty string; both are still delivered to the listener.
        hashStatus = null;
      }
    } else {
      // The salt is appended, not prepended: a hashString "abc" with extra "s" digests the text
      // "abcs".
      String saltedData = hashData + (String) extra;
      try {
        MessageDigest digest = MessageDigest.getInstance("SHA-512");
        digest.update(saltedData.getBytes());
        hashStatus = ServiceConfirm.bytesToHex(digest.digest());
      } catch (Exception e) {
        e.printStackTrace();
        hashStatus = "";
      }
    }

    // The reply is keyed by the same hashName the request used, so the caller can tell which hash
    // it got.
    HashMap<String, String> hashMap = new HashMap<>();
    hashMap.put(hashName, hashStatus);
    hashGenerationListener.onHashGenerated(hashMap);
  }

  public void renderTextNode(org.jsoup.nodes.w node, int root, int depth) {
    // The flags are 1 | root; from a, root is 0, so the flag value passed is 1.
    org.jsoup.nodes.m.c((org.jsoup.internal.d) extra, node.K(), (org.jsoup.nodes.g) target, 1 | root);
  }

  public void closeCall(k1 status, a1 trailers) {
      io.grpc.internal.v clientCallImpl3 = ((io.grpc.internal.v) target);
      io.grpc.q cancellationContext = clientCallImpl3.k.a;
      clientCallImpl3.h.getClass();
      if (cancellationContext == null) {
        cancellationContext = null;
      }
      // The status is replaced only when its code is CANCELLED, the context from k.a is non-null
      // and that context's a() returns true; otherwise status and trailers pass through unchanged.
      if (status.a_4 == Status.Code.CANCELLED && cancellationContext != null) {
        if (cancellationContext.a()) {
          // l_2.g fills the new i1, and its string form is appended to the cancellation message
          // built below.
          i1 deadlineTracer = new i1(0);
          clientCallImpl3.l_2.g(deadlineTracer);
          status = k1.h.a("ClientCall was cancelled at or after deadline. " + deadlineTracer);

          trailers = new a1();
        }
      }
      io.perfmark.b.b();
      // Closing is posted to the call's executor e, in the same way as the b, d and l callbacks.
      clientCallImpl3.e.execute(
              new io.grpc.internal.s(this, status, trailers));
  }

  public Method resolveMethod(Class<?> c) {
    // Uses payload as the method name and target as the parameter types, both set by the
    // name-and-types constructor.
    Method method = findMethod(c, (String) payload, (Class<?>[]) target);
    // A null extra accepts any return type; otherwise the return type must be assignable to extra.
    // For example, extra String.class accepts a method returning String but rejects one returning
    // void.
    if (method != null && (extra == null || ((Class<?>) extra).isAssignableFrom(method.getReturnType()))) {
      return method;
    }
    return null;
  }

  public Object invokeWithResult(SSLSocket socket, Object... params) {
    try {
      return invokeMethod(socket, params);
    } catch (InvocationTargetException e) {
      // An unchecked exception from the invoked method is rethrown as it is; a checked exception
      // or an Error is wrapped in an AssertionError, since an Error is not a RuntimeException.
      var cause = e.getTargetException();
      if (cause instanceof RuntimeException) throw (RuntimeException) cause;
      var error = new AssertionError("Unexpected exception");
      error.initCause(cause);
      throw error;
    }
  }

  @Override
  public void l(i1 transportTracer) {
      io.grpc.internal.v clientCallImpl4 = ((io.grpc.internal.v) target);
      io.perfmark.b.c();
      try {
        io.perfmark.b.a();
        io.perfmark.b.b();

        clientCallImpl4.e.execute(
                new io.grpc.internal.r(this, transportTracer));
      } catch (Throwable e) {
        try {
          io.perfmark.b.a_4.getClass();
        } catch (Throwable suppressed) {
          e.addSuppressed(suppressed);
        }
        throw e;
      }
      io.perfmark.b.a_4.getClass();
  }

  public void appendIndent(int amount) {
    // The padding is written through the object returned by extra's a('\n') call.
    var a = ((org.jsoup.internal.d) extra).a('\n');
    var g = (org.jsoup.nodes.g) target;
    // The width is amount times g.d, capped at g.e unless g.e is -1. For example, amount 3 with
    // g.d 2 gives 6 spaces, and with g.e 4 it gives 4.
    int w = amount * g.d;
    int maxWidth = g.e;
    // A negative product, from a negative amount or g.d, fails this check before any padding is
    // built.
    org.jsoup.helper.j.r("width must be >= 0", w >= 0);
    org.jsoup.helper.j.s(maxWidth >= -1);
    if (maxWidth != -1) {
      w = Math.min(w, maxWidth);
    }
    String padding;
    // small widths come from the precomputed padding table
    if (w < 21) {
      padding = org.jsoup.internal.l.a_4[w];
    } else {
      // Widths of 21 or more are built as a new array filled with spaces.
      char[] spaces = new char[w];
      for (int i = 0; i < w; i++) {
        spaces[i] = ' ';
      }
      padding = String.valueOf(spaces);
    }
    a.b(padding);
  }

  public Object invokeMethod(SSLSocket socket, Object... params) throws InvocationTargetException {
    Method method = resolveMethod(socket.getClass());

    // Unlike invokeVoid, a method that cannot be found is treated as a programming error, and the
    // AssertionError names both the method and the socket.
    if (method == null) {
      throw new AssertionError(
          "Method " + (String) payload + " not supported for object " + socket);
    }

    try {
      return method.invoke(socket, params);
    } catch (IllegalAccessException e) {
      AssertionError error = new AssertionError("Unexpectedly could not call: " + method);
      error.initCause(e);
      throw error;
    }
  }

  @Override
  public void onError(ErrorResponse errorResponse) {
    String message = errorResponse.getErrorMessage();
    // Shows the library's error message text as a toast on the ServiceConfirm held in target.
    AppUtils.showToast(((ServiceConfirm) target), message);
  }

  @Override
  public void onPaymentFailure(Object o) {
    HashMap<String, Object> result = (HashMap<String, Object>) o;
    String payuResponse = (String) result.get("payuResponse");
    String merchantResponse = (String) result.get("merchantResponse");

    // The toast always shows the fixed failed_to_add_payment resource string, not any text from
    // the failure result.
    AppUtils.showToast(((ServiceConfirm) target), ((ServiceConfirm) target).getResources().getString(R.string.failed_to_add_payment));
  }

  @Override
  public void onPaymentSuccess(Object o) {
    HashMap<String, Object> result = (HashMap<String, Object>) o;
    String payuResponse = (String) result.get("payuResponse");
    String merchantResponse = (String) result.get("merchantResponse");
    ServiceConfirm activity = (ServiceConfirm) target;
    // The result intent carries Response "2" and the trimmed text of amountEdit, and it is
    // returned with RESULT_OK before the activity closes.
    Intent intent = new Intent(activity, Service.class);
    intent.putExtra("Response", Integer.valueOf(2).toString());
    intent.putExtra("Amount", activity.amountEdit.getText().toString().trim());
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
    activity.finish();
  }

  @Override
  public void onPaymentCancel(boolean b) {

  }

  @Override
  public void p(k1 status, ClientStreamListener.RpcProgress rpcProgress, a1 trailers) {
    // Wraps closeCall in the same perfmark begin/suppress/end steps as the other callbacks;
    // rpcProgress is not used.
    io.perfmark.b.c();
    try {
      io.perfmark.b.a();

      closeCall(status, trailers);
    } catch (Throwable e) {
      try {
        io.perfmark.b.a_4.getClass();
      } catch (Throwable suppressed) {
        e.addSuppressed(suppressed);
      }
      throw e;
    }
    io.perfmark.b.a_4.getClass();
  }

  @Override
  public void setWebViewProperties(WebView webView, Object o) {

  }

  /**
   * Does nothing when the method cannot be found, and also ignores IllegalAccessException;
   * exceptions thrown by the method itself are unwrapped as in invokeWithResult.
   */
  public void invokeVoid(SSLSocket socket, Object... params) {
    try {
      Method method = resolveMethod(socket.getClass());

      if (method == null) {
        return;
      }

      try {
        method.invoke(socket, params);
      } catch (IllegalAccessException e) {
      }
    } catch (InvocationTargetException e) {
      Throwable cause = e.getTargetException();
      if (cause instanceof RuntimeException) throw (RuntimeException) cause;
      AssertionError error = new AssertionError("Unexpected exception");
      error.initCause(cause);
      throw error;
    }
  }

  /**
   * payload must be a CallbackHandler whose extra is another CallbackHandler; the value is stored
   * in that inner handler's payload, and the PageIndicatorView in target is invalidated so it
   * redraws.
   */
  public void setIndicatorData(com.rd.animation.data.a visibleCount) {
    ((CallbackHandler) ((CallbackHandler) payload).extra).payload = visibleCount;
    ((PageIndicatorView) target).invalidate();
  }

  /**
   * Stores the fields in a different order from the three-argument constructor: return type into
   * extra, name into payload and parameter types into target. Passing no args gives an empty
   * array, so a no-argument method is looked up.
   */
  public CallbackHandler(Class l, String name, Class... args) {
    extra = l;
    payload = name;
    target = args;
  }

  /**
   * Leaves all three fields null; getIndicatorData fills payload on demand.
   */
  public CallbackHandler() {
  }

  /**
   * Creates the draw data on the first call and returns that same instance afterwards; if payload
   * already holds another type, the cast throws.
   */
  public com.rd.draw.data.a getIndicatorData() {
    if (((com.rd.draw.data.a) payload) == null) {
      payload = new com.rd.draw.data.a();
    }
    return (com.rd.draw.data.a) payload;
  }
}
