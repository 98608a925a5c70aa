/*
 * Empty marker interface; InjectableBindingFragment casts the generated component to it before
 * injecting.
 */
package com.valvobex.wallpaper.widget.fragment;

public interface GeneratedComponentOwner {}
