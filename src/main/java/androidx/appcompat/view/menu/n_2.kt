package androidx.appcompat.view.menu

/** AppCompat's menu model, under the name the app's menu callbacks use. */
typealias n_2 = MenuBuilder
