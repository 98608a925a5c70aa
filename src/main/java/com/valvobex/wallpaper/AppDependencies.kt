package com.valvobex.wallpaper

/** The application-wide dependencies handed to a view model built from an activity's entry point. */
class AppDependencies(val singletonComponent: AppComponentImpl)
