/*
 * Extends Glide's AppGlideModule and overrides nothing, so every Glide option keeps its default.
 */
package com.tordaro.base;

import com.bumptech.glide.module.AppGlideModule;

public class MyAppGlideModule extends AppGlideModule {
}
