/*
 * Re-declares Glide's chainable option setters so each returns AppRequestOptions instead of a base
 * options type, which lets a chain of calls keep the app's type to its end. Every override
 * forwards to the RequestOptions implementation and casts what it returns. The casts hold because
 * the inherited setters hand back either the same object or a clone made through Object.clone, and
 * a clone keeps its runtime class.
 */
package app.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Final, so the runtime class of an instance is exactly this one and each cast below matches it.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
  /**
   * Does the same as apply(options).
   */
  public AppRequestOptions applyOptions(BaseRequestOptions<?> options) {
    // Values set in the argument replace the matching ones in this object.
    return (AppRequestOptions) super.apply(options);
  }

  @Override
  public AppRequestOptions apply(BaseRequestOptions<?> options) {
    return (AppRequestOptions) super.apply(options);
  }

  @Override
  public AppRequestOptions autoClone() {
    // After this, Glide's setters work on a copy of a locked object instead of throwing, so
    // callers must keep the object that is returned.
    return (AppRequestOptions) super.autoClone();
  }

  @Override
  public AppRequestOptions clone() {
    // Covariant clone(); javac adds the Object clone() bridge, so this is the only clone().
    return (AppRequestOptions) super.clone();
  }

  @Override
  public AppRequestOptions decode(Class<?> type) {
    // The class given here fixes the resource type that the request decodes to.
    return (AppRequestOptions) super.decode(type);
  }

  @Override
  public AppRequestOptions diskCacheStrategy(DiskCacheStrategy value) {
    return (AppRequestOptions) super.diskCacheStrategy(value);
  }

  @Override
  public AppRequestOptions downsample(DownsampleStrategy value) {
    return (AppRequestOptions) super.downsample(value);
  }

  @Override
  public AppRequestOptions lock() {
    // super.lock() sets the inherited locked flag and returns this
    return (AppRequestOptions) super.lock();
  }

  @Override
  public AppRequestOptions optionalCenterCrop() {
    return (AppRequestOptions) super.optionalCenterCrop();
  }

  @Override
  public AppRequestOptions optionalCenterInside() {
    return (AppRequestOptions) super.optionalCenterInside();
  }

  @Override
  public AppRequestOptions optionalFitCenter() {
    return (AppRequestOptions) super.optionalFitCenter();
  }

  @Override
  public AppRequestOptions override(int width, int height) {
    return (AppRequestOptions) super.override(width, height);
  }

  @Override
  public AppRequestOptions placeholder(Drawable drawable) {
    return (AppRequestOptions) super.placeholder(drawable);
  }

  @Override
  public AppRequestOptions priority(Priority value) {
    return (AppRequestOptions) super.priority(value);
  }

  @Override
  public <Y> AppRequestOptions set(Option<Y> option, Y value) {
    // The type parameter Y ties the value's type to the option's type, so a mismatched value fails
    // at compile time.
    return (AppRequestOptions) super.set(option, value);
  }

  @Override
  public AppRequestOptions signature(Key value) {
    return (AppRequestOptions) super.signature(value);
  }

  @Override
  public AppRequestOptions skipMemoryCache(boolean flag) {
    // true makes the load bypass the memory cache only; use of the disk cache is governed
    // separately by diskCacheStrategy.
    return (AppRequestOptions) super.skipMemoryCache(flag);
  }

  @Override
  public AppRequestOptions transform(Transformation<Bitmap> value) {
    // super.transform goes through the package-private transform(value, true).
    return (AppRequestOptions) super.transform(value);
  }

  @Override
  public AppRequestOptions useAnimationPool(boolean flag) {
    return (AppRequestOptions) super.useAnimationPool(flag);
  }
}
