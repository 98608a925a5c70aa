/*
 * One binding type for several unrelated roots, told apart by type. The three-argument constructor
 * and the inflate helpers store a view and its binding object. The EditText constructor installs a
 * text watcher and an editable factory, and two other constructors wrap a holder or a
 * BindingConfig. getRoot() switches on type to cast rootView back to its view class, naming 0 to 6
 * and treating any other value as a LinearLayout.
 */
package app.databinding;

import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import binding.ViewBindingRef;
import config.BindingConfig;
import ui.support.ViewDelegate;
import editing.ChangeWatcherFactory;
import editing.TextWatcherImpl;
import holder.IntArrayHolder;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.valvobex.jbox2d.BoxRendererView;
import com.valvobex.view.HorizontalRecyclerView;
import com.valvobex.wallpaper.ui.detail.view.ParallaxPreviewSurfaceView;

public final class MultiViewBinding implements ViewBindingRef {
    /**
     * Selects the cast in getRoot(). The inflate helpers use 2, 3 and 4, and the EditText,
     * no-argument and BindingConfig constructors use 8, 9 and 10.
     */
    public final int type;
    /**
     * Cannot be final because the BindingConfig constructor never assigns it, which leaves it null
     * for type 10.
     */
    public Object rootView;
    public final Object binding;

    public MultiViewBinding() {
        this.type = 9;
        // The holder gets a two-element int array and becomes rootView, and the same holder goes
        // to the ViewDelegate kept as binding.
        final IntArrayHolder holder = new IntArrayHolder();
        holder.values = new int[2];
        this.rootView = holder;
        this.binding = new ViewDelegate(holder, 28);
    }

    public MultiViewBinding(final BindingConfig bindingConfig) {
        this.type = 10;
        this.binding = bindingConfig;
    }

    public MultiViewBinding(final View view, final View binding, final int type) {
        this.type = type;
        this.rootView = view;
        this.binding = binding;
    }

    public MultiViewBinding(final EditText rootView) {
        this.type = 8;
        this.rootView = rootView;
        final TextWatcherImpl binding = new TextWatcherImpl(rootView);
        // The watcher is stored as binding in the same expression that registers it, so the field
        // and the listener are one object.
        rootView.addTextChangedListener((TextWatcher) (this.binding = binding));
        // Double-checked creation: the outer test skips the lock once the shared factory exists,
        // and the inner test stops two threads that both passed it from each building one.
        if (ChangeWatcherFactory.instance == null) {
            final Object monitor = ChangeWatcherFactory.lock;
            synchronized (monitor) {
                if (ChangeWatcherFactory.instance == null) {
                    final ChangeWatcherFactory factory = new ChangeWatcherFactory();
                    try {
                        // Loads the class by name without initializing it. If loading fails, the
                        // error is ignored and the factory is still published, so later calls do
                        // not retry.
                        ChangeWatcherFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, ChangeWatcherFactory.class.getClassLoader());
                    } catch (Throwable ignored) {
                    }
                    ChangeWatcherFactory.instance = factory;
                }
            }
        }
        rootView.setEditableFactory(ChangeWatcherFactory.instance);
    }

    public static MultiViewBinding inflateBoxRenderer(final LayoutInflater inflater, final ViewGroup group) {
        final View view = inflater.inflate(2131558874, group, false);
        // The view is inflated unattached and then added to group by hand, so group must be
        // non-null. Each helper returns that one view as both root and binding.
        group.addView(view);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        final BoxRendererView rendererView = (BoxRendererView) view;
        return new MultiViewBinding(rendererView, rendererView, 2);
    }

    public static MultiViewBinding inflateParallaxPreview(final LayoutInflater inflater, final ViewGroup group) {
        final View view = inflater.inflate(2131558876, group, false);
        group.addView(view);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        final ParallaxPreviewSurfaceView previewView = (ParallaxPreviewSurfaceView) view;
        return new MultiViewBinding(previewView, previewView, 3);
    }

    public static MultiViewBinding inflatePlayer(final LayoutInflater inflater, final ViewGroup group) {
        final View view = inflater.inflate(2131558878, group, false);
        group.addView(view);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        final StyledPlayerView playerView = (StyledPlayerView) view;
        return new MultiViewBinding(playerView, playerView, 4);
    }

    @Override
    public View getRoot() {
        switch (this.type) {
            case 0:
                return (AppCompatTextView) this.rootView;
            case 1:
                return (HorizontalRecyclerView) this.rootView;
            case 2:
                return (BoxRendererView) this.rootView;
            case 3:
                return (ParallaxPreviewSurfaceView) this.rootView;
            case 4:
                return (StyledPlayerView) this.rootView;
            case 5:
                return (TextView) this.rootView;
            case 6:
                return (ConstraintLayout) this.rootView;
            default:
                return (LinearLayout) this.rootView;
        }
    }
}
