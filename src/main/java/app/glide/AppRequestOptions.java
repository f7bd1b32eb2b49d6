package app.glide;

import android.graphics.drawable.Drawable;

import d.e.a.f_2;
import d.e.a.l.l;
import d.e.a.l.m;
import d.e.a.l.r;
import d.e.a.l.t.k;
import d.e.a.p.g_2;

/**
 * Each override casts the parent's result back to this type so chained calls keep returning
 * AppRequestOptions. The casts hold only while the parent returns an instance of this runtime
 * class.
 */
public final class AppRequestOptions extends g_2 implements Cloneable {
  /**
   * Does the same as a(options), but with a generic parameter type for callers.
   */
  public AppRequestOptions applyOptions(d.e.a.p.a_2<?> options) {
    return (AppRequestOptions) super.a(options);
  }

  @Override
  public d.e.a.p.a_2 a(d.e.a.p.a_2 options) {
    return (AppRequestOptions) super.a(options);
  }

  @Override
  public d.e.a.p.a_2 b() {
    return (AppRequestOptions) super.b();
  }

  @Override
  public d.e.a.p.a_2 c_5() {
    return (AppRequestOptions) super.c_5();
  }

  @Override
  public Object clone() {
    // Returns the same result as c_5(), cast to this type.
    return (AppRequestOptions) super.c_5();
  }

  @Override
  public d.e.a.p.a_2 d(Class type) {
    return (AppRequestOptions) super.d(type);
  }

  @Override
  public d.e.a.p.a_2 e(k value) {
    return (AppRequestOptions) super.e(value);
  }

  @Override
  public d.e.a.p.a_2 g(d.e.a.l.v.c.k value) {
    return (AppRequestOptions) super.g(value);
  }

  @Override
  public d.e.a.p.a_2 j() {
    // sets the inherited flag directly instead of delegating
    F = true;
    return this;
  }

  @Override
  public d.e.a.p.a_2 k() {
    return (AppRequestOptions) super.k();
  }

  @Override
  public d.e.a.p.a_2 l() {
    return (AppRequestOptions) super.l();
  }

  @Override
  public d.e.a.p.a_2 m() {
    return (AppRequestOptions) super.m();
  }

  @Override
  public d.e.a.p.a_2 o(int first, int second) {
    return (AppRequestOptions) super.o(first, second);
  }

  @Override
  public d.e.a.p.a_2 p(Drawable drawable) {
    return (AppRequestOptions) super.p(drawable);
  }

  @Override
  public d.e.a.p.a_2 q(f_2 value) {
    return (AppRequestOptions) super.q(value);
  }

  @Override
  public d.e.a.p.a_2 s(m option, Object value) {
    return (AppRequestOptions) super.s(option, value);
  }

  @Override
  public d.e.a.p.a_2 t(l value) {
    return (AppRequestOptions) super.t(value);
  }

  @Override
  public d.e.a.p.a_2 u(boolean flag) {
    return (AppRequestOptions) super.u(flag);
  }

  @Override
  public d.e.a.p.a_2 v(r value) {
    // Goes through w with true instead of calling super.v.
    return (AppRequestOptions) w(value, true);
  }

  @Override
  public d.e.a.p.a_2 z(boolean flag) {
    return (AppRequestOptions) super.z(flag);
  }
}
