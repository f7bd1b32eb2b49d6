package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import d.e.a.g_2;
import d.e.a.h_2;
import d.e.a.m.m;

import java.io.File;

/**
 * Creates AppRequest builders and keeps stored options of type AppRequestOptions.
 */
public class AppRequestManager extends h_2 {
  public AppRequestManager(d.e.a.c_2 glide, d.e.a.m.h_2 lifecycle, m treeNode,
      Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public g_2 b(Class resourceClass) {
    // Passes the inherited fields b_4 and n along with this manager.
    return new AppRequest<>(b_4, this, resourceClass, n);
  }

  @Override
  public g_2 f() {
    return (AppRequest) super.f();
  }

  @Override
  public g_2 o(Bitmap bitmap) {
    return (AppRequest) h().H(bitmap);
  }

  @Override
  public g_2 p(File file) {
    // fills the request's fields directly
    g_2 request = h();
    request.R = file;
    request.U = true;
    return request;
  }

  @Override
  public g_2 q(String value) {
    g_2 request = h();
    request.K(value);
    return (AppRequest) request;
  }

  @Override
  public void t(d.e.a.p.g_2 options) {
    // Other option types are applied onto a new AppRequestOptions, so the stored options always
    // have the subclass type.
    if (options instanceof AppRequestOptions) {
      super.t(options);
    } else {
      super.t(new AppRequestOptions().applyOptions(options));
    }
  }

  @Override
  public AppRequest<Drawable> h() {
    return (AppRequest) super.h();
  }
}
